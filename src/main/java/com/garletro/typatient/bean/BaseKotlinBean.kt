/*
 * Declares the code and message that every subclass must supply.
 */
package com.garletro.typatient.bean

abstract class BaseKotlinBean {
    abstract val code: String
    abstract val message: String
}
