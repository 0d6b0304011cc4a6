/*
 * Wraps one service object given at construction and returns that same reference from getService.
 */
package shared;

import android.os.Binder;

/**
 * Binder handed to clients of a local service, giving them the service itself
 */
public class ServiceBinder<T> extends Binder
{
    private final T service;

    public ServiceBinder(T service)
    {
        this.service = service;
    }

    public T getService()
    {
        return service;
    }
}
