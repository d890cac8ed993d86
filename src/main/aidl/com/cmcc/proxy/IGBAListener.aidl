package com.cmcc.proxy;

interface IGBAListener {
    void onRemoteEvent(int callbackType, int errorCode, in byte[] payload);
}
