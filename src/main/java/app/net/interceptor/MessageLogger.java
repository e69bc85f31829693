package app.net.interceptor;

import app.animation.CompositionUtils;

import b.h.b.GsonBuilder;

import d.p.b.Intrinsics;

import f.o0.HttpLoggingInterceptor;

//消息记录器
public final class MessageLogger implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        Intrinsics.e(message, "message");
        if (!(d.u.e_2.v(message, "{", false, 2) | d.u.e_2.v(message, "[", false, 2))) {
            while (message.length() > 2000) {
                Intrinsics.d(message.substring(0, 2000), "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                message = message.substring(2000);
                Intrinsics.d(message, "(this as java.lang.String).substring(startIndex)");
            }
            return;
        }
        try {
            GsonBuilder prettyGson = new GsonBuilder();
            prettyGson.j = true;
            String content = Intrinsics.i(" \n", prettyGson.a().g(CompositionUtils.parseJsonString(message)));
            while (content.length() > 2000) {
                Intrinsics.d(content.substring(0, 2000), "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                content = content.substring(2000);
                Intrinsics.d(content, "(this as java.lang.String).substring(startIndex)");
            }
        } catch (Exception ex) {
            while (message.length() > 2000) {
                Intrinsics.d(message.substring(0, 2000), "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                message = message.substring(2000);
                Intrinsics.d(message, "(this as java.lang.String).substring(startIndex)");
            }
        }
    }
}
