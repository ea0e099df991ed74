package com.jallevo.pass.contacts
