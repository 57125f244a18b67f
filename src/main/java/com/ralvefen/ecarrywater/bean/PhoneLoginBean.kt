/*
 * Login reply: a status code, an optional message and optional nested employee data.
 */
package com.ralvefen.ecarrywater.bean

data class PhoneLoginBean(val code: Int, val message: String?, val data: ResultData?)
