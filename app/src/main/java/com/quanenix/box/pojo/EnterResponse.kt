/*
 * Server answer carrying a nullable User alongside BaseResponse's success flag and message.
 */
package com.quanenix.box.pojo

import com.quanenix.box.models.User

class EnterResponse(val user: User?) : BaseResponse()
