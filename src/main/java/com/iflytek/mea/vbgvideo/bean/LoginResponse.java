/*
 * Models the user-detail response: a status code and description, plus a result that bundles the
 * account record and the business package. MineFragment reads only nickName, and only after
 * checking for code "0000" and for a non-null result and account.
 */
package com.iflytek.mea.vbgvideo.bean;

/**
 * 用户详情接口的返回
 */
public class LoginResponse {
    private String code;
    private String desc;
    private Result result;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public Result getResult() {
        return result;
    }

    public static class Result {
        /**
         * The getters keep the lowercase i prefix of these field names, as in getiUserAccountDto.
         */
        private UserAccountDto iUserAccountDto;
        private BusinessPackageDto iBusinessPackageDto;

        public UserAccountDto getiUserAccountDto() {
            return iUserAccountDto;
        }

        public BusinessPackageDto getiBusinessPackageDto() {
            return iBusinessPackageDto;
        }
    }

    public static class UserAccountDto {
        private String userId;
        private String nickName;
        private String vipId;
        /**
         * The four times are raw long values taken from the response; nothing here converts them,
         * so their unit is whatever the server sends.
         */
        private long vipStartTime;
        private long vipEndTime;
        private long packageStartTime;
        private long packageEndTime;

        public String getUserId() {
            return userId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getVipId() {
            return vipId;
        }

        public long getVipStartTime() {
            return vipStartTime;
        }

        public long getVipEndTime() {
            return vipEndTime;
        }

        public long getPackageStartTime() {
            return packageStartTime;
        }

        public long getPackageEndTime() {
            return packageEndTime;
        }
    }

    public static class BusinessPackageDto {
        private int discount;

        public int getDiscount() {
            return discount;
        }
    }
}
