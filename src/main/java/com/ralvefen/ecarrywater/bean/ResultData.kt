/*
 * Holds the optional employee record inside the login reply's data field.
 */
package com.ralvefen.ecarrywater.bean

data class ResultData(val emp: EmpData?)
