package com.drarorel.android.cajviewer.inter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public  @interface SingleClick {
    /**
     * Interval in milliseconds, 1500 by default. Runtime retention allows it to be read by
     * reflection.
     */
    long value() default 1500L;
}
