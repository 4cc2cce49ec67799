package com.iom.sdk.core;

import android.content.Context;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import xpod.longtooth.Arguments;
import xpod.longtooth.LongTooth;
import xpod.longtooth.LongToothEvent;
import xpod.longtooth.LongToothEventHandler;
import xpod.longtooth.LongToothException;
import xpod.longtooth.ServiceResponse;
import xpod.longtooth.ServiceResponseHandler;

/**
 * Part of the device SDK stand-in (stubs/iom, see README): a device whose address is a LongTooth
 * id ("1000.…"), reached by LongTooth.call of the service "pro3200" with Packet JSON as
 * parameters; the device's response data is the reply Packet JSON. LongTooth is started by
 * start() with the ids of the system properties iom.longtooth.developer_id,
 * iom.longtooth.application_id and iom.longtooth.app_key, and only when they are set.
 */
class LongToothLink extends Link {
    static final String SERVICE = "pro3200";

    private static final ServiceResponseHandler REPLY = new ServiceResponseHandler() {
        @Override
        public void onResponse(ServiceResponse response) {
            byte[] data = response.getArguments();
            queue(response.getAttachment()).offer(data == null ? Boolean.FALSE : data);
        }
    };

    LongToothLink(String address) {
        super(address);
    }

    static void start(Context context) throws Exception {
        Integer developerId = Integer.getInteger("iom.longtooth.developer_id");
        Integer applicationId = Integer.getInteger("iom.longtooth.application_id");
        if (developerId == null || applicationId == null) {
            return;
        }
        LongTooth.start(context, developerId, applicationId, System.getProperty("iom.longtooth.app_key"),
                new LongToothEventHandler() {
                    @Override
                    public void onEvent(int flag, Object ud, Arguments at) {
                        // a call that can never be answered fails at once instead of timing out
                        Object att = ud instanceof ServiceResponse ? ((ServiceResponse) ud).getAttachment() : ud;
                        if (att instanceof BlockingQueue && (flag == LongToothEvent.SERVICE_NOT_EXIST
                                || flag == LongToothEvent.LONGTOOTH_UNREACHABLE
                                || flag == LongToothEvent.LONGTOOTH_OFFLINE
                                || flag == LongToothEvent.SERVICE_TIMEOUT)) {
                            queue(att).offer(Boolean.FALSE);
                        }
                    }
                });
    }

    @SuppressWarnings("unchecked")
    private static BlockingQueue<Object> queue(Object attachment) {
        return (BlockingQueue<Object>) attachment;
    }

    @Override
    Packet exchange(Packet request) throws IOException {
        BlockingQueue<Object> reply = new ArrayBlockingQueue<>(1);
        try {
            LongTooth.call(SERVICE, address, SingleNetManager.GSON.toJson(request).getBytes(TcpLink.UTF8),
                    null, reply, REPLY);
            Object r = reply.poll(timeout(), TimeUnit.MILLISECONDS);
            if (r == null) {
                throw new SocketTimeoutException("no reply from " + address);
            }
            if (!(r instanceof byte[])) {
                throw new IOException(address + " is unreachable");
            }
            return SingleNetManager.GSON.fromJson(new String((byte[]) r, TcpLink.UTF8), Packet.class);
        } catch (LongToothException e) {
            throw new IOException(e.getMessage());
        } catch (InterruptedException e) {
            throw new InterruptedIOException();
        }
    }

    @Override
    void close() {
    }
}
