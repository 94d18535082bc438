/*
 * Holds one result object set at construction; the exception field is only read here, and nothing
 * in this class assigns it.
 */
package com.drarodex.myhome.services;

public class AsyncResult {

    private Object result ;
    private Exception exception ;

    public AsyncResult(Object result ){
        this.result = result ;
    }

    public Exception getException() {
        return exception;
    }
}
