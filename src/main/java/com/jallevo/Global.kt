package com.jallevo

import unnamed.ClassTag
import unnamed.Tagged

public object Global : Tagged by ClassTag(Global::class)
