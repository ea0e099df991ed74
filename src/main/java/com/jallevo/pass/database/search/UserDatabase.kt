package com.jallevo.pass.database.search

import com.jallevo.pass.database.search.search.getSchema
import com.jallevo.pass.database.search.search.newInstance
import unnamed.fy8
import unnamed.kv6
import unnamed.u88
import unnamed.w88

public interface UserDatabase : fy8 {
    public val searchHistoryQueries: SearchHistoryQueries

    public companion object {
        public val Schema: w88<kv6.b<Unit>>
            get() = UserDatabase::class.getSchema()

        /**
         * The table and trigger come from Schema.create, not from this call.
         */
        public operator fun invoke(driver: u88): UserDatabase = UserDatabase::class.newInstance(driver)
    }
}
