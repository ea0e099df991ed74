package com.jallevo.utils
