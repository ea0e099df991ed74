/*
 * Koin module that binds account response models for serialization and supplies the accounts API.
 * Each intoMap call pairs a model class with its TypeAdapter, next to one registered adapter
 * factory. The resource provider composes PasswordsAccountsApi per requested version code through
 * the ApiComposer qualified by Passwords.
 */
package com.jallevo.pass.accounts.api

import com.jallevo.Passwords
import com.jallevo.account.ResourceContainer
import com.jallevo.account.singleResourceProvider
import com.jallevo.intoMap
import com.jallevo.networking.api.ApiComposer
import com.jallevo.networking.serialization.TypeAdapter
import com.jallevo.pass.accounts.PCloudPassAccountData
import com.jallevo.registerTypeAdapterFactory
import kotlin.reflect.KClass
import org.koin.dsl.module

val AccountsApiModule = module {
    registerTypeAdapterFactory(PCloudPassAccountDataResponse.TypeAdapterFactory)
    intoMap<KClass<PCloudPassAccountData>, TypeAdapter<PCloudPassAccountData>>(
        PCloudPassAccountData::class,
        PCloudPassAccountData.TypeAdapter
    )
    intoMap<KClass<PCloudAccountDataResponse>, TypeAdapter<PCloudAccountDataResponse>>(
        PCloudAccountDataResponse::class,
        PCloudAccountDataResponse.TypeAdapter
    )
    intoMap<KClass<GenerateTwoFactorSecretResponse>, TypeAdapter<GenerateTwoFactorSecretResponse>>(
        GenerateTwoFactorSecretResponse::class,
        GenerateTwoFactorSecretResponse.TypeAdapter
    )
    singleResourceProvider<Long, PasswordsAccountsApi> {
        ResourceContainer { versionCode: Long ->
            // Only version 1 of the API can be created.
            require(versionCode == 1L)
            // The Passwords qualifier selects which ApiComposer binding builds the interface.
            get<ApiComposer>(Passwords).compose(PasswordsAccountsApi::class.java)
        }
    }
}
