package com.cmcc.migusso.service;

import com.cmcc.migusso.service.IPCCallback;

interface ISsoService {
    void callback(in Bundle bundle, IPCCallback callback);
}
