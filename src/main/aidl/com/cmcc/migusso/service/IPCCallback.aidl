package com.cmcc.migusso.service;

interface IPCCallback {
    void callback(in Bundle bundle);
}
