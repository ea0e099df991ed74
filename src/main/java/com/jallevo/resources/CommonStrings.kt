package com.jallevo.resources
