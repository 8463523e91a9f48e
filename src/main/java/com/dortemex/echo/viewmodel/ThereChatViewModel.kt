package com.dortemex.echo.viewmodel

/**
 * 三人场景聊天：与两人场景同样的请求，两个 AI 的 id 以逗号连接。
 */
class ThereChatViewModel : TwoChatViewModel()
