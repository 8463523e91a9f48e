package com.dortemex.echo.data.model.remote.role
