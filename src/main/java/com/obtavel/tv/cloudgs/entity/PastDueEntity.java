/*
 * Holds an account status response in public fields named like their source keys, with IsShow as
 * the code that picks the account state and the remaining fields carrying status text, service
 * end, frozen time and any audit failure message.
 */
package com.obtavel.tv.cloudgs.entity;

public class PastDueEntity {
    public int IsShow;//0 正常  1 账号到期冻结   2 续费中心和资质审核  3 云货架欠费界面
    public int Status;
    public String StatusDesc;//服务时间截取格式化后数据，例如：2018-2019
    public String JdhServiceEndTime;//京东汇服务到期时间
    public String ShowDesc;
    public String FrozenTime;
    public String AuditeFailMsg;


    /**
     * Quotes each string field, so a null string shows as 'null', while the int codes print bare.
     */
    @Override
    public String toString() {
        return "PastDueEntity{" +
                "IsShow=" + IsShow +
                ", Status=" + Status +
                ", StatusDesc='" + StatusDesc + '\'' +
                ", JdhServiceEndTime='" + JdhServiceEndTime + '\'' +
                ", ShowDesc='" + ShowDesc + '\'' +
                ", FrozenTime='" + FrozenTime + '\'' +
                ", AuditeFailMsg='" + AuditeFailMsg + '\'' +
                '}';
    }
}
