/*
 * Callback that receives a picked image and its URL, or an error.
 */
package com.util;

/**
 * 拍照/相册取图的回调。
 */
public interface ISetLocalLargeImgView<T, U> {
    void setLocalImgV(T bitmap, U imgUrl);

    void error(int status, String error);
}
