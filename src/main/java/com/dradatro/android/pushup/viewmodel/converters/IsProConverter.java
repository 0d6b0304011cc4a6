/*
 * Binding converter that ignores the values of its observables and always yields the pro flag from
 * ProConfig.
 */
package com.dradatro.android.pushup.viewmodel.converters;

import com.dradatro.android.situp.pro.ProConfig;

import gueei.binding.Converter;
import gueei.binding.IObservable;

public class IsProConverter extends Converter<Boolean> {

    /**
     * Constructor
     * 
     * @param objects array of observables
     */
    public IsProConverter(IObservable<?>[] objects) {
        super(Boolean.class, objects);
    }

    @Override
    public Boolean calculateValue(Object... args) {
        return ProConfig.getInstance().isPro();
    }

}
