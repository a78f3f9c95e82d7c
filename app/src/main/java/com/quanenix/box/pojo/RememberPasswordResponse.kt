package com.quanenix.box.pojo

/**
 * code is the restore code the user must enter to set a new password.
 */
class RememberPasswordResponse(val code: Long?) : BaseResponse()
