package com.jallevo.payments

import com.jallevo.networking.serialization.ParameterValue

internal data class PromotionScreenConfiguration(
        @ParameterValue("title")
        val title: Label,
        @ParameterValue("subtitle")
        val subtitle: Label,
        @ParameterValue("background")
        val background: Background,
        @ParameterValue("bullets")
        val bullets: List<Label>,
        @ParameterValue("footer")
        val footer: Label?,
        @ParameterValue("button")
        val button: Button,
        @ParameterValue("image")
        val image: Image,
)
