/*
 * Holds one user record as a plain serializable data holder: the outer class carries account,
 * role, status, address and pop-up fields, and the nested RetailerInfoBean carries one shop's
 * registration, service-period, fee and invitation fields, reached through getRetailerInfo. No
 * method validates, converts or derives a value; each getter returns its field and each setter
 * overwrites it. toString joins a fixed subset of the outer fields into a brace-wrapped text. Most
 * fields are private behind getter and setter pairs, while FrozenTime, IsShowPop, ShowPopType,
 * ShowPopMessage and JdhVersion are public with no accessors, so callers read and write them
 * directly.
 */
package com.obtavel.tv.cloudgs.entity;

import java.io.Serializable;

/**
 * Java serialization walks every non-transient field, so RetailerInfoBean must stay Serializable,
 * and whatever object is placed in DefaultAddressDetails must be serializable too, or writing this
 * object throws NotSerializableException.
 */
public class UserEntity implements Serializable {

    private String Token;
    /**
     * The int and double fields start at 0 when never set, so a read of 0 from, say, IsAdmin or
     * Status cannot be told apart from an explicit 0 that was stored.
     */
    private int UserType;
    private int UserId;
    private int RoleId;
    private String UserName;
    private String UserSN;
    private String Email;
    private int IsAdmin;
    private String Phone;
    private String RealName;
    private String Version;
    private int Status;
    private String StatusDesc;
    /**
     * The accessors keep the lowercase m, so a bean-style introspector derives the property name
     * mWxOpenId from getmWxOpenId rather than wxOpenId.
     */
    private String mWxOpenId;
    private int LianlianStatus;
    private String PartnerSN;
    private String ClubSN;
    /**
     * Held as a double, so whole numbers stay exact up to 2^53; no unit or time-zone conversion is
     * applied anywhere in this class.
     */
    private double LastVisitTimeStamp;
    private String SupplierInfo;
    /**
     * Null until setRetailerInfo is called, so callers must check getRetailerInfo for null before
     * calling any of the bean's getters.
     */
    private RetailerInfoBean RetailerInfo;
    /**
     * Typed as Object, so callers must cast to whatever type was stored, and toString prints it
     * through that object's own toString.
     */
    private Object DefaultAddressDetails;
    private int DefaultAreaCode;
    private int DefaultAddressId;
    /**
     * These public fields sit outside the getter and setter pattern and are left out of toString.
     * This FrozenTime is separate from RetailerInfoBean's private FrozenTime, so setting one
     * leaves the other unchanged.
     */
    public String FrozenTime;
    public int IsShowPop;
    public int ShowPopType;
    public String ShowPopMessage;
    public int JdhVersion;//店商圈版本：1店商圈版本；2吉店汇版本

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int userType) {
        UserType = userType;
    }

    public int getUserId() {
        return UserId;
    }

    public void setUserId(int userId) {
        UserId = userId;
    }

    public int getRoleId() {
        return RoleId;
    }

    public void setRoleId(int roleId) {
        RoleId = roleId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserSN() {
        return UserSN;
    }

    public void setUserSN(String userSN) {
        UserSN = userSN;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public int getIsAdmin() {
        return IsAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        IsAdmin = isAdmin;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String version) {
        Version = version;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getStatusDesc() {
        return StatusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        StatusDesc = statusDesc;
    }

    public String getmWxOpenId() {
        return mWxOpenId;
    }

    public void setmWxOpenId(String mWxOpenId) {
        this.mWxOpenId = mWxOpenId;
    }

    public int getLianlianStatus() {
        return LianlianStatus;
    }

    public void setLianlianStatus(int lianlianStatus) {
        LianlianStatus = lianlianStatus;
    }

    public String getPartnerSN() {
        return PartnerSN;
    }

    public void setPartnerSN(String partnerSN) {
        PartnerSN = partnerSN;
    }

    public String getClubSN() {
        return ClubSN;
    }

    public void setClubSN(String clubSN) {
        ClubSN = clubSN;
    }

    public double getLastVisitTimeStamp() {
        return LastVisitTimeStamp;
    }

    public void setLastVisitTimeStamp(double lastVisitTimeStamp) {
        LastVisitTimeStamp = lastVisitTimeStamp;
    }

    public String getSupplierInfo() {
        return SupplierInfo;
    }

    public void setSupplierInfo(String supplierInfo) {
        SupplierInfo = supplierInfo;
    }

    public RetailerInfoBean getRetailerInfo() {
        return RetailerInfo;
    }

    /**
     * Stores the given reference itself, so later changes made through the caller's bean are
     * visible through getRetailerInfo.
     */
    public void setRetailerInfo(RetailerInfoBean RetailerInfo) {
        this.RetailerInfo = RetailerInfo;
    }

    public Object getDefaultAddressDetails() {
        return DefaultAddressDetails;
    }

    /**
     * Accepts any object, including one that is not serializable, which makes a later
     * serialization of this UserEntity fail.
     */
    public void setDefaultAddressDetails(Object DefaultAddressDetails) {
        this.DefaultAddressDetails = DefaultAddressDetails;
    }

    public int getDefaultAreaCode() {
        return DefaultAreaCode;
    }

    public void setDefaultAreaCode(int DefaultAreaCode) {
        this.DefaultAreaCode = DefaultAreaCode;
    }

    public int getDefaultAddressId() {
        return DefaultAddressId;
    }

    public void setDefaultAddressId(int DefaultAddressId) {
        this.DefaultAddressId = DefaultAddressId;
    }

    /**
     * Prints the fields in a fixed order and quotes only some strings, e.g. UserName='x' but
     * Email=x, so a null shows as 'null' in one field and as null in another. Token is printed in
     * full. RetailerInfo prints as class name plus hash code because the bean declares no
     * toString. The five public fields never appear.
     */
    @Override
    public String toString() {
        return "{" +
                "Token='" + Token + '\'' +
                ", UserType=" + UserType +
                ", UserId=" + UserId +
                ", RoleId=" + RoleId +
                ", UserName='" + UserName + '\'' +
                ", UserSN='" + UserSN + '\'' +
                ", Email=" + Email +
                ", IsAdmin=" + IsAdmin +
                ", Phone='" + Phone + '\'' +
                ", RealName='" + RealName + '\'' +
                ", Version='" + Version + '\'' +
                ", Status=" + Status +
                ", StatusDesc='" + StatusDesc + '\'' +
                ", mWxOpenId=" + mWxOpenId +
                ", LianlianStatus=" + LianlianStatus +
                ", PartnerSN=" + PartnerSN +
                ", ClubSN=" + ClubSN +
                ", LastVisitTimeStamp=" + LastVisitTimeStamp +
                ", SupplierInfo=" + SupplierInfo +
                ", RetailerInfo=" + RetailerInfo +
                ", DefaultAddressDetails=" + DefaultAddressDetails +
                ", DefaultAreaCode=" + DefaultAreaCode +
                ", DefaultAddressId=" + DefaultAddressId +
                '}';
    }


    /**
     * Static, so it can be built and filled without an enclosing UserEntity and then attached
     * through setRetailerInfo. It implements Serializable because the outer class's serialization
     * writes it as part of the user.
     */
    public static class RetailerInfoBean implements Serializable {

        private int Id;
        private String UserSN;
        private int Status;
        private String ShopName;
        private String ShopImage;
        /**
         * Date and time values here and in the fields below are kept as raw Strings with no
         * parsing or format check, so comparing two of them needs parsing first.
         */
        private String DateAdded;
        private int ShopType;
        private int IsOpenHmm;
        private int IsOpenJdh;
        private int LianLianStatus;
        private int IsSelfSupport;
        private String HmmServiceStartTime;
        private String HmmServiceEndTime;
        /**
         * ServiceCharge, Bail, FrontMoney and BalancePayment are binary doubles, so decimal sums
         * are not exact. For example, 0.1 + 0.2 yields 0.30000000000000004, and any sum or
         * equality test over these values inherits that rounding.
         */
        private double ServiceCharge;
        private double Bail;
        private String DateModify;
        private double FrontMoney;
        private double BalancePayment;
        private int ShopAttrType;
        private String OperatorUserSN;
        private String ContinueFeeTime;
        private String ServiceDesc;
        private String LastAuditeTime;
        /**
         * The setter accepts any int, so values outside the listed ones are stored without
         * complaint.
         */
        private int SubjectionType;//认证类型，1试用版认证；2年费版认证；3工厂认证；
        private String PuserUserSN; //总监是店员的上级总监UserSN
        private int InvitaSource; //1代表老板注册;2代表店员注册
        private String InvitaUserSN; //邀请人UserSN
        private String InvitaUserName;//邀请人名称
        /**
         * Independent of the outer UserEntity's public FrozenTime field; nothing here copies one
         * into the other.
         */
        private String FrozenTime;//认证冻结时间，如果不为空表明当前用户认证被冻结
        private String ShopBrandNames;
        private int OpenYearJdh;//0非年费，1年费
        private int OpenYearHmm;//0非年费，1年费
        private int OpenJdhType;//1,续费,2 冻结
        private String JdhServiceStartTime;
        private String JdhServiceEndTime;
        private int RegStepNum;

        public int getRegStepNum() {
            return RegStepNum;
        }

        public void setRegStepNum(int regStepNum) {
            RegStepNum = regStepNum;
        }

        public String getUserSN() {
            return UserSN;
        }

        public void setUserSN(String UserSN) {
            this.UserSN = UserSN;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public int getLianLianStatus() {
            return LianLianStatus;
        }

        public void setLianLianStatus(int LianLianStatus) {
            this.LianLianStatus = LianLianStatus;
        }

        public int getIsSelfSupport() {
            return IsSelfSupport;
        }

        public void setIsSelfSupport(int IsSelfSupport) {
            this.IsSelfSupport = IsSelfSupport;
        }

        public int getShopAttrType() {
            return ShopAttrType;
        }

        public void setShopAttrType(int ShopAttrType) {
            this.ShopAttrType = ShopAttrType;
        }

        public String getShopBrandNames() {
            return ShopBrandNames;
        }

        public void setShopBrandNames(String shopBrandNames) {
            this.ShopBrandNames = shopBrandNames;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getShopName() {
            return ShopName;
        }

        public void setShopName(String ShopName) {
            this.ShopName = ShopName;
        }


        public String getShopImage() {
            return ShopImage;
        }

        public void setShopImage(String ShopImage) {
            this.ShopImage = ShopImage;
        }

        public String getDateAdded() {
            return DateAdded;
        }

        public void setDateAdded(String DateAdded) {
            this.DateAdded = DateAdded;
        }

        public String getDateModify() {
            return DateModify;
        }

        public void setDateModify(String DateModify) {
            this.DateModify = DateModify;
        }

        public int getShopType() {
            return ShopType;
        }

        public void setShopType(int ShopType) {
            this.ShopType = ShopType;
        }

        public int getIsOpenHmm() {
            return IsOpenHmm;
        }

        public void setIsOpenHmm(int IsOpenHmm) {
            this.IsOpenHmm = IsOpenHmm;
        }

        public int getIsOpenJdh() {
            return IsOpenJdh;
        }

        public void setIsOpenJdh(int IsOpenJdh) {
            this.IsOpenJdh = IsOpenJdh;
        }

        public int getOpenJdhType() {
            return OpenJdhType;
        }

        public void setOpenJdhType(int OpenJdhType) {
            this.OpenJdhType = OpenJdhType;
        }

        public int getOpenYearHmm() {
            return OpenYearHmm;
        }

        public void setOpenYearHmm(int OpenYearHmm) {
            this.OpenYearHmm = OpenYearHmm;
        }

        public int getOpenYearJdh() {
            return OpenYearJdh;
        }

        public void setOpenYearJdh(int OpenYearJdh) {
            this.OpenYearJdh = OpenYearJdh;
        }

        public String getHmmServiceStartTime() {
            return HmmServiceStartTime;
        }

        public void setHmmServiceStartTime(String HmmServiceStartTime) {
            this.HmmServiceStartTime = HmmServiceStartTime;
        }

        public String getHmmServiceEndTime() {
            return HmmServiceEndTime;
        }

        public void setHmmServiceEndTime(String HmmServiceEndTime) {
            this.HmmServiceEndTime = HmmServiceEndTime;
        }

        public String getJdhServiceStartTime() {
            return JdhServiceStartTime;
        }

        public void setJdhServiceStartTime(String jdhServiceStartTime) {
            JdhServiceStartTime = jdhServiceStartTime;
        }

        public String getJdhServiceEndTime() {
            return JdhServiceEndTime;
        }

        public void setJdhServiceEndTime(String jdhServiceEndTime) {
            JdhServiceEndTime = jdhServiceEndTime;
        }

        public double getServiceCharge() {
            return ServiceCharge;
        }

        public void setServiceCharge(double ServiceCharge) {
            this.ServiceCharge = ServiceCharge;
        }

        public double getBail() {
            return Bail;
        }

        public void setBail(double Bail) {
            this.Bail = Bail;
        }

        public double getFrontMoney() {
            return FrontMoney;
        }

        public void setFrontMoney(double FrontMoney) {
            this.FrontMoney = FrontMoney;
        }

        public double getBalancePayment() {
            return BalancePayment;
        }

        public void setBalancePayment(double BalancePayment) {
            this.BalancePayment = BalancePayment;
        }

        public String getServiceDesc() {
            return ServiceDesc;
        }

        public void setServiceDesc(String ServiceDesc) {
            this.ServiceDesc = ServiceDesc;
        }

        public String getLastAuditeTime() {
            return LastAuditeTime;
        }

        public void setLastAuditeTime(String LastAuditeTime) {
            this.LastAuditeTime = LastAuditeTime;
        }

        public String getOperatorUserSN() {
            return OperatorUserSN;
        }

        public void setOperatorUserSN(String OperatorUserSN) {
            this.OperatorUserSN = OperatorUserSN;
        }

        public String getContinueFeeTime() {
            return ContinueFeeTime;
        }

        public void setContinueFeeTime(String ContinueFeeTime) {
            this.ContinueFeeTime = ContinueFeeTime;
        }

        public int getSubjectionType() {
            return SubjectionType;
        }

        public void setSubjectionType(int subjectionType) {
            SubjectionType = subjectionType;
        }

        public String getPuserUserSN() {
            return PuserUserSN;
        }

        public void setPuserUserSN(String puserUserSN) {
            PuserUserSN = puserUserSN;
        }

        public int getInvitaSource() {
            return InvitaSource;
        }

        public void setInvitaSource(int invitaSource) {
            InvitaSource = invitaSource;
        }

        public String getInvitaUserSN() {
            return InvitaUserSN;
        }

        public void setInvitaUserSN(String invitaUserSN) {
            InvitaUserSN = invitaUserSN;
        }

        public String getInvitaUserName() {
            return InvitaUserName;
        }

        public void setInvitaUserName(String invitaUserName) {
            InvitaUserName = invitaUserName;
        }

        public String getFrozenTime() {
            return FrozenTime;
        }

        public void setFrozenTime(String frozenTime) {
            FrozenTime = frozenTime;
        }
    }
}
