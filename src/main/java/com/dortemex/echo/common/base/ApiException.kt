package com.dortemex.echo.common.base

/**
 * A business error answered by the backend: any code other than success, with the server's message.
 */
class ApiException(val code: Int, override val message: String) : Exception(message)
