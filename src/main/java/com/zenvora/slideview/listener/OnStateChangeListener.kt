package com.zenvora.slideview.listener
