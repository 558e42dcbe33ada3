/*
 * Generic response envelope: errNum holds the status code, errMsg the message and result the
 * payload. Success means code RESPONSE_SUCCESS, and isSuccessAndHasData further requires a
 * non-null payload.
 */
package com.zennovan.betterone.Models.retrofitresponse;

import java.io.Serializable;

public class TypeResult<T> implements Serializable {
    public static final int RESPONSE_SUCCESS = 0;
    public static final int RESPONSE_NOT_ENOUGH_CLOTHING_DATA = 20400;
    public static final int RESPONSE_NOT_ENOUGH_CLOTHING_DATA2 = 20401;
    public static final int RESPONSE_NOT_ENOUGH_PERSON_DATA = 20700;
    public static final int RESPONSE_NOT_ENOUGH_PERSON_DATA2 = 20204;

    public static final int RESPONSE_INVALID_TOKEN = 20900;//token 无效，需要重新登录

    /**
     * Starts at -1, so an envelope whose code is never set is never successful.
     */
    private int errNum = -1;
    public String errMsg;

    public T result;

    public TypeResult() {

    }

    public TypeResult(int type) {
        setType(type);

    }

    public boolean isSuccess() {
        switch (getTypeNoExit()) {
            case RESPONSE_SUCCESS:
                return true;
        }
        return false;
    }

    /**
     * For example code 0 with a null result gives false, code 0 with any result gives true, and
     * code 20900 gives false.
     */
    public boolean isSuccessAndHasData() {
        //有些接口是没返回值的（EmptyResponse），这时只看是否成功
        if (result instanceof EmptyResponse) {
            return isSuccess();
        }
        return isSuccess() && result != null;
    }

    public int getType() {
        return errNum;
    }

    public void setType(int type) {
        errNum = type;
    }

    public int getTypeNoExit() {
        return errNum;
    }

}
