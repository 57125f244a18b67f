/*
 * Employee record from the login reply; its fields get saved after login.
 */
package com.ralvefen.ecarrywater.bean

data class EmpData(val userId: String, val empMobile: String, val empPosition: Int)
