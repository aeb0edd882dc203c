/*
 * Holds a code and a login QR code value behind plain getters and setters, with no conversion or
 * checks on either value.
 */
package com.obtavel.tv.cloudgs.entity;

public class CreateQrCodeEntity {
    private String Code;
    private String LoginQRCode;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getLoginQRCode() {
        return LoginQRCode;
    }

    public void setLoginQRCode(String loginQRCode) {
        LoginQRCode = loginQRCode;
    }

    /**
     * Prints both values in quotes, so a null field shows up as 'null' inside them.
     */
    @Override
    public String toString() {
        return "CreateQrCodeEntity{" +
                "Code='" + Code + '\'' +
                ", LoginQRCode='" + LoginQRCode + '\'' +
                '}';
    }
}
