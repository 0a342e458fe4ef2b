/*
 * Intercepts click handlers and Activity.onCreate to report user interface events through the
 * LogCollector singleton. For a click whose first argument is a view with a nonzero id, the around
 * advice builds a root/id/title string. It sends that string as a widget event when trendsSwitch
 * is on, and as a second event with step, parent node and session id when isDaBurry is on, then
 * runs the original handler. The step counter and parrentNode on LogCollector are shared across
 * clicks, chaining each click to the one before. When pvSwitch is on, the before advice reports a
 * page load for each created activity whose declaring type name matches none of the skipped names.
 */
package com.ralsario.platform.logcollector.androidsdk.aop;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralsario.platform.logcollector.androidsdk.collector.LogCollector;
import com.ralsario.platform.logcollector.androidsdk.consts.LogCollectorConfig;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;

@Aspect
public class ClickAspect {
    /**
     * Built once in the static initializer and returned by aspectOf.
     */
    public static ClickAspect aspectInstance = null;

    /**
     * Kept so that aspectOf can attach the construction failure as the cause.
     */
    private static Throwable initFailureCause;

    static {
        try {
            aspectInstance = new ClickAspect();
        } catch (Throwable throwable) {
            initFailureCause = throwable;
        }
    }

    public static ClickAspect aspectOf() {
        if (aspectInstance == null) {
            throw new NoAspectBoundException("com.ralsario.platform.logcollector.androidsdk.aop.ClickAspect", initFailureCause);
        }
        return aspectInstance;
    }

    /**
     * The first argument of either handler is taken as the clicked view.
     */
    @Around("(execution(* android.view.View.OnClickListener.onClick(..))" +
            "||execution(* butterknife.internal.DebouncingOnClickListener.doClick(..)))" +
            "  && target(Object) && this(Object)")
    public void OnClickListener(final ProceedingJoinPoint joinPoint) throws Throwable {
        Object[] args = joinPoint.getArgs();
        View view = null;
        // With no arguments the view stays null, so nothing is reported and only the original
        // handler runs.
        if(args.length == 0) {
            view = null;
        }
        else {
            view = (View)args[0];
        }
        if(null != view) {
            int id = view.getId();
            String id_title = "";
            // When the id is 0, id_title stays empty and both reports below are skipped by their
            // isEmpty checks.
            if(0 != id) {
                String title = "";
                if(view instanceof TextView) {
                    title = ((TextView)view).getText().toString();
                }
                else if(view instanceof Button) {
                    title = ((Button)view).getText().toString();
                }

                // Looked up by the id as a decimal string; a null result appears as "/id:null" in
                // id_title.
                String name_id = LogCollector.getInstance().getIdMap().get(id+"");
                id_title = "root:" + view.getRootView().toString() + "/id:" + name_id + "/title:" + title;
            }

            if(LogCollectorConfig.trendsSwitch && !TextUtils.isEmpty(id_title)) {
                LogCollector.getInstance().reportWidgetEvent(id_title, new HashMap<String, String>(), LogCollector.UploadType.NEW_URL);
            }

            if (LogCollectorConfig.isDaBurry && !TextUtils.isEmpty(id_title)) {
                HashMap<String, String> extras = new HashMap<>();
                // Read before the increment, so a step of 0 is sent as "0" and the counter becomes
                // 1.
                extras.put("sdk_step", LogCollector.getInstance().step + "");
                LogCollector.getInstance().step++;
                // parrentNode holds the previous click's id_title, which is sent as the parent and
                // then replaced by the current one; the first click sends "no_parent".
                if (LogCollector.getInstance().parrentNode.length() != 0) {
                    extras.put("sdk_parent_node", LogCollector.getInstance().parrentNode.toString());
                    LogCollector.getInstance().parrentNode.delete(0, LogCollector.getInstance().parrentNode.length());
                    LogCollector.getInstance().parrentNode.append(id_title);
                } else {
                    extras.put("sdk_parent_node", "no_parent");
                    LogCollector.getInstance().parrentNode.append(id_title);
                }
                extras.put("sdk_session_id", LogCollector.getInstance().getSessionId());
                extras.put("sdk_application", "da");
                LogCollector.getInstance().reportWidgetEvent(id_title, extras, LogCollector.UploadType.DA);
            }
         }
         joinPoint.proceed();
    }



    /**
     * Runs before every Activity.onCreate. Support-library and base activities are skipped by
     * matching their names inside the declaring type name of the executed onCreate.
     */
    @Before("execution (* android.app.Activity.onCreate(..))")
    public  void onActivityMethodExcute(JoinPoint joinPoint) {
        if(LogCollectorConfig.pvSwitch) {
            String rawName = joinPoint.getSignature().getDeclaringTypeName();

            if(!rawName.contains("android.support.v7") && ! rawName.contains("android.support.v4") && !rawName.contains(LogCollectorConfig.baseActivity)) {
                LogCollector.getInstance().reportNativeLoad(LogCollectorConfig.LogCollectorContext ,joinPoint.getThis().toString(), new HashMap(), LogCollector.UploadType.NEW_URL);
            }
        }
    }
}
