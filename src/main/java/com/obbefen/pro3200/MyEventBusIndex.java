/*
 * Gives greenrobot EventBus a prebuilt table of which methods on each listed presenter class
 * receive which event type, and on which thread. The static block fills one shared map through
 * putIndex when the class loads, and getSubscriberInfo only reads that map afterwards. Each entry
 * lists method names, event classes and thread modes, and EventBus looks the named methods up when
 * the info is used. A class with no entry gets null, which leaves it to EventBus's own reflective
 * search.
 */
package com.obbefen.pro3200;

import com.iom.sdk.app.pro3200.Pro3200Response;
import com.iom.sdk.event.PnpDiscoverResultEvent;
import com.iom.sdk.event.RegisterResultEvent;
import com.obbefen.pro3200.bean.GroupInfo;
import com.obbefen.pro3200.event.AccountInfoEvent;
import com.obbefen.pro3200.event.NotifyRefreshEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Maps each presenter class to the EventBus subscriber methods it declares. */
public class MyEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class. A plain HashMap is enough here because it is only
     * written inside the static initializer, and the JVM finishes class initialization before any
     * other thread can read it.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument lets EventBus also consult entries for the subscriber's superclasses.
        // ASYNC delivers each PPQueryParaListACK on a background thread apart from the posting
        // thread, so this handler must not touch views directly.
        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.DiagnosisModesPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAcceptParaInfoListAck", Pro3200Response.PPQueryParaListACK.class, ThreadMode.ASYNC),
        }));

        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.VibrModesRTMPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAcceptParaInfoListAck", Pro3200Response.PPQueryParaListACK.class, ThreadMode.ASYNC),
        }));

        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.RealTimeTempRTMPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAcceptParaInfoListAck", Pro3200Response.PPQueryParaListACK.class, ThreadMode.ASYNC),
        }));

        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.VibrInteractiveSelectionPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAcceptParaInfoListAck", Pro3200Response.PPQueryParaListACK.class, ThreadMode.ASYNC),
        }));

        // Two handlers in one class on different threads: GroupInfo arrives on the main thread
        // while the list ack arrives on a background thread, so any state both of them touch is
        // shared across threads.
        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.VibrRTMItemPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAcceptGroupInfoEvent", GroupInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAcceptParaInfoListAck", Pro3200Response.PPQueryParaListACK.class, ThreadMode.ASYNC),
        }));

        // The method names must match the presenter's declared methods exactly, spelling included,
        // since EventBus resolves them by name. A name that does not match fails when the
        // subscriber registers.
        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.LoginPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RegisterResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAccpetAccounts", AccountInfoEvent.class, ThreadMode.MAIN),
        }));

        // RegisterResultEvent is delivered ASYNC here but MAIN to LoginPresenter. One post reaches
        // every registered subscriber, each on its own mode.
        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.AutoRegisterPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccpetAccounts", PnpDiscoverResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAccpeRegisterACK", RegisterResultEvent.class, ThreadMode.ASYNC),
        }));

        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.RealTimeTempRTMItemPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAcceptParaInfoListAck", Pro3200Response.PPQueryParaListACK.class, ThreadMode.ASYNC),
        }));

        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.SelectDevicePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RegisterResultEvent.class, ThreadMode.ASYNC),
        }));

        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.TemperatureMeasurementPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAcceptParaInfoListAck", Pro3200Response.PPQueryParaListACK.class, ThreadMode.ASYNC),
        }));

        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.DEMeasurePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAcceptParaInfoListAck", Pro3200Response.PPQueryParaListACK.class, ThreadMode.ASYNC),
        }));

        // Priority 100 puts this handler ahead of default-priority subscribers of the same event
        // on the same posting thread. False marks it as a non-sticky subscription.
        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.VibrModesRTMItemPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAcceptNotifyRefreshEvent", NotifyRefreshEvent.class, ThreadMode.MAIN, 100, false),
            new SubscriberMethodInfo("onAcceptParaInfoListAck", Pro3200Response.PPQueryParaListACK.class, ThreadMode.ASYNC),
        }));

        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.TempRTMMeasuringPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAcceptParaInfoListAck", Pro3200Response.PPQueryParaListACK.class, ThreadMode.ASYNC),
        }));

        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.VibrationMeasurementPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAcceptParaInfoListAck", Pro3200Response.PPQueryParaListACK.class, ThreadMode.ASYNC),
        }));

        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.AccountManagerPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RegisterResultEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAccpetAccounts", AccountInfoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.VibrRTMPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAcceptParaInfoListAck", Pro3200Response.PPQueryParaListACK.class, ThreadMode.ASYNC),
        }));

        // MAIN_ORDERED always queues delivery to the main thread, even when the post is made from
        // the main thread, so the poster does not wait for the handler.
        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.InputDeviceDataPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", RegisterResultEvent.class, ThreadMode.MAIN_ORDERED),
        }));

        putIndex(new SimpleSubscriberInfo(com.obbefen.pro3200.mvp.presenter.DiagnosisModesItemPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAcceptParaInfoListAck", Pro3200Response.PPQueryParaListACK.class, ThreadMode.ASYNC),
        }));

    }

    /**
     * Stores the entry under its own subscriber class. Registering the same class twice keeps only
     * the later entry.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Exact-class lookup: a subclass of an indexed presenter finds nothing here unless it has
        // its own entry.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Any class not listed in the static block falls to the null branch.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
