package com.jallevo.pass.invites
