/*
 * Carries a business error from a parsed response: its message, optional error content, and an
 * ErrorState mapped from the numeric response id.
 */
package com.evleto.okhttp.ex;

/**
 * 服务器已应答，但响应的 ResponseID 不为 0（业务错误）。
 * message 为响应的 Message，errContent 为响应的 errContent（可能为 null）。
 */
public class NetworkResponseException extends Exception {

    private final ErrorState state;
    private final String errContent;

    /**
     * Leaves errContent null.
     */
    public NetworkResponseException(ErrorState state, String message) {
        this(state, message, null);
    }

    public NetworkResponseException(ErrorState state, String message, String errContent) {
        super(message);
        this.state = state;
        this.errContent = errContent;
    }

    public ErrorState getState() {
        return state;
    }

    public String getErrContent() {
        return errContent;
    }

    /**
     * 响应 ResponseID 对应的错误状态；未列出的 ResponseID 都是 UNKNOWN_ERROR。
     */
    public enum ErrorState {
        /**
         * token 无效
         */
        TOKEN_ERROR(401),
        /**
         * 登录超时
         */
        LOGIN_TIMEOUT(408),
        /**
         * 其他错误
         */
        UNKNOWN_ERROR(-1);

        private final int code;

        ErrorState(int code) {
            this.code = code;
        }

        /**
         * Searches the constants in order. A code with no match, for example 500, gives
         * UNKNOWN_ERROR, while 401 gives TOKEN_ERROR. An int argument selects this method rather
         * than the built-in name lookup.
         */
        public static ErrorState valueOf(int code) {
            for (ErrorState state : values()) {
                if (state.code == code) {
                    return state;
                }
            }
            return UNKNOWN_ERROR;
        }
    }
}
