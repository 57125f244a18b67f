/*
 * Reply to a code request: a status code and an optional message.
 */
package com.ralvefen.ecarrywater.bean

data class PhoneCodeBean(val code: Int, val message: String?)
