package com.cmcc.proxy;

import com.cmcc.proxy.IGBAListener;

interface IGBAService {
    void GBAInitialize(boolean reInit, IGBAListener listener);
    void requestKs_NAF(String nafId, in byte[] cert, IGBAListener listener);
    void respondChall(String response, IGBAListener listener);
}
