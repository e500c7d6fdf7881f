package com.melnorix.pillar.interfaces;

import com.melnorix.pillar.Response;

public interface Request {
    void cancel();

    void enqueue(Callback<byte[]> callback);

    Response execute();
}
