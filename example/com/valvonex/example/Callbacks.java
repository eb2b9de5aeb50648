package com.valvonex.example;

import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The host's listeners: each prints every callback with its arguments and keeps it, in order, for
 * the caller to wait for or read.
 */
public class Callbacks
{
    /**
     * Every listener made here feeds this one queue, so next() and drain() return callbacks from
     * all of them in the order they were made.
     */
    private final BlockingQueue<String> calls = new LinkedBlockingQueue<>();
    /**
     * Keyed by method name only, so a later call with the same name replaces the earlier
     * arguments, whichever listener made it.
     */
    private final Map<String, Object[]> arguments = new HashMap<>();

    public <T> T listener(final Class<T> type)
    {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler()
        {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args)
            {
                List<String> shown = new ArrayList<>();
                // A method with no parameters gets null args, which is printed as an empty
                // argument list.
                for (Object arg : args == null ? new Object[0] : args)
                {
                    shown.add(describe(arg));
                }
                String call = method.getName() + "(" + String.join(", ", shown) + ")";
                System.out.println("    " + type.getSimpleName() + "." + call);
                // The reader can be on another thread than the one calling back, and a HashMap
                // must not be used from both unlocked.
                synchronized (arguments)
                {
                    arguments.put(method.getName(), args);
                }
                calls.add(call);
                // This works because the listener methods return void. A method with a primitive
                // return type would throw NullPointerException on this null.
                return null;
            }
        }));
    }

    private static String describe(Object arg)
    {
        // Printed as a size: a 320x50 banner at density 3 shows as 960x150 px.
        if (arg instanceof ViewGroup.LayoutParams)
        {
            ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) arg;
            return params.width + "x" + params.height + " px";
        }
        // Views are named by class only, so the printed line stays the same from run to run.
        return arg instanceof View ? arg.getClass().getSimpleName() : String.valueOf(arg);
    }

    /** Waits up to 15 s for the next callback; null when none came. */
    public String next() throws InterruptedException
    {
        return calls.poll(15, TimeUnit.SECONDS);
    }

    /** The callbacks not yet read, which are read with this. */
    public List<String> drain()
    {
        List<String> drained = new ArrayList<>();
        calls.drainTo(drained);
        return drained;
    }

    /** An argument of the latest call of the named callback. */
    public Object argument(String method, int index)
    {
        synchronized (arguments)
        {
            // The named callback must already have been called, or this throws
            // NullPointerException. The index must be within that call's arguments.
            return arguments.get(method)[index];
        }
    }
}
