/*
 * Wraps the execution of every method annotated with SingleClick. The around advice reads the
 * annotation's value as an interval and runs the method body only when XClickUtil does not report
 * a fast repeat click. A suppressed call returns without running the method.
 */
package com.drarorel.android.cajviewer.aspect;

import com.drarorel.android.cajviewer.inter.SingleClick;
import com.drarorel.android.cajviewer.utils.XClickUtil;
import com.lzy.MyLogUtils;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class SingleClickAspect {
    //切点代码
    @Pointcut("execution(@com.drarorel.android.cajviewer.inter.SingleClick * *(..))")
    public void methodAnnotated() {
    }

    private static final long DEFAULT_TIME_INTERVAL = 5000;



    @Around("methodAnnotated()")
    public void aroundJoinPoint(ProceedingJoinPoint joinPoint) throws Throwable {
        //得到当前正在执行的方法及注解信息
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();
        Method method = signature.getMethod();

        MyLogUtils.log(method.getName());
        //判断该方法是否包含需要防抖动的注解

        if (!method.isAnnotationPresent(SingleClick.class)) {
            return;
        }
        //如果是快速点击，则不执行该方法，如果不是则继续指向该方法。
        if (!XClickUtil.isFastDoubleClick(method.getAnnotation(SingleClick.class).value())) {
            //表示允许方法执行
            joinPoint.proceed();
        }
    }

}
