/*
 * Holds the full detail record of one product in public fields named exactly like their source
 * keys. It covers price, stock, delivery options, the seckill window and limits, shop and partner
 * ids, address, media and purchase links. It implements Serializable so one instance can be
 * written and read whole. toString builds a single readable line for logging.
 */
package com.obtavel.tv.cloudgs.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field changes it, and instances serialized under the old shape can then no longer be
 * read.
 */
public class GoodsDetailEntity implements Serializable{

    public int ProId;
    public String Images;
    public int Amount;
    public int Status;
    /**
     * Prices are doubles here, while GoodsEntity keeps its prices as strings, so moving values
     * between the two classes needs a conversion.
     */
    public double ProPrice;
    public String ProName;
    public double PriceUnderline;
    public String SpecStr;
    public int SendGoodsType1;
    public int SendGoodsType2;
    public int SendGoodsType3;
    public int SendGoodsType1KM;
    public String DetailsImages;
    public String ClubSN;
    public String PartnerSN;
    public int IsFocusOn;
    public String ShopPhone;
    /**
     * The SecKill fields give the seckill status, its start and end as strings, the seckill stock
     * and the per-person purchase limit.
     */
    public int SecKillStatus;
    public String SecKillStart;
    public String SecKillEnd;
    public int SecKillAmount;
    public int SecKillPersonMaxBuyNum;
    public int ActivityStatus;
    public int CanSendGoods;
    public double PriceMarket;
    public String GoodsThemeImage;
    public String Video;
    public String SellingPoint;
    public int SendGoodsDayNum;
    public String TimePreheat;
    public String TimeStart;
    public String TimeEnd;
    public String BrandName;
    public int ProOneDayMaxBuyNumName;
    public String AddressInfo;
    public int AddressId;
    public int DefaultAreaCode;
    public String AfterSales;
    public String Details;
    public int ProType;
    public String Source;
    public String GoodsUrl;
    public String GoodsQRCode;
    /**
     * The only long field; toString prints every field above it but not this one.
     */
    public long TimeSpan;



    /**
     * Quotes each string field, so a null string shows as 'null', while numbers print bare.
     */
    @Override
    public String toString() {
        return "GoodsDetailEntity:{" +
                "ProId:" + ProId +
                ", Images:'" + Images + '\'' +
                ", Amount:" + Amount +
                ", Status:" + Status +
                ", ProPrice:" + ProPrice +
                ", ProName:'" + ProName + '\'' +
                ", PriceUnderline:" + PriceUnderline +
                ", SpecStr:'" + SpecStr + '\'' +
                ", SendGoodsType1:" + SendGoodsType1 +
                ", SendGoodsType2:" + SendGoodsType2 +
                ", SendGoodsType3:" + SendGoodsType3 +
                ", SendGoodsType1KM:" + SendGoodsType1KM +
                ", DetailsImages:'" + DetailsImages + '\'' +
                ", ClubSN:'" + ClubSN + '\'' +
                ", PartnerSN:'" + PartnerSN + '\'' +
                ", IsFocusOn:" + IsFocusOn +
                ", ShopPhone:'" + ShopPhone + '\'' +
                ", SecKillStatus:" + SecKillStatus +
                ", SecKillStart:'" + SecKillStart + '\'' +
                ", SecKillEnd:'" + SecKillEnd + '\'' +
                ", SecKillAmount:" + SecKillAmount +
                ", SecKillPersonMaxBuyNum:" + SecKillPersonMaxBuyNum +
                ", ActivityStatus:" + ActivityStatus +
                ", CanSendGoods:" + CanSendGoods +
                ", PriceMarket:" + PriceMarket +
                ", GoodsThemeImage:'" + GoodsThemeImage + '\'' +
                ", Video:'" + Video + '\'' +
                ", SellingPoint:'" + SellingPoint + '\'' +
                ", SendGoodsDayNum:" + SendGoodsDayNum +
                ", TimePreheat:'" + TimePreheat + '\'' +
                ", TimeStart:'" + TimeStart + '\'' +
                ", TimeEnd:'" + TimeEnd + '\'' +
                ", BrandName:'" + BrandName + '\'' +
                ", ProOneDayMaxBuyNumName:" + ProOneDayMaxBuyNumName +
                ", AddressInfo:'" + AddressInfo + '\'' +
                ", AddressId:" + AddressId +
                ", DefaultAreaCode:" + DefaultAreaCode +
                ", AfterSales:'" + AfterSales + '\'' +
                ", Details:'" + Details + '\'' +
                ", ProType:" + ProType +
                ", Source:'" + Source + '\'' +
                ", GoodsUrl:'" + GoodsUrl + '\'' +
                ", GoodsQRCode:'" + GoodsQRCode + '\'' +
                '}';
    }
}
