/*
 * Holds one account's profile, quota, plan and subscription state as an immutable value
 * implementing User. It is built either through the nested Builder or by copying another instance.
 * The Builder starts with zeros, false and nulls and collects values through chained setters. Its
 * build() passes itself to a constructor that rejects a missing name, location or language code,
 * and a premium or crypto flag set without its expiration date. newUser() goes the other way,
 * seeding a Builder from an existing user so that a changed copy can be built. Equality compares
 * every field through the User accessors, while hashCode uses only id and location.
 */
package com.jallevo.user;

import com.jallevo.account.BusinessUser;
import com.jallevo.account.FamilyPlanOptions;
import com.jallevo.account.User;
import com.jallevo.networking.location.ServiceLocation;

import java.util.Date;
import java.util.Objects;

public class DefaultUser implements User {

    private final long id;
    private final String name;
    private final ServiceLocation location;
    private final String languageCode;
    private final long totalQuota;
    private final long usedQuota;
    /**
     * Stored as given; building checks no relation among totalQuota, usedQuota and freeQuota.
     */
    private final long freeQuota;
    private final boolean isVerified;
    private final int planId;
    private final boolean businessUser;
    private final boolean premiumUser;
    /**
     * May be null unless premiumUser is true, in which case the builder constructor requires it.
     */
    private final Date premiumExpiration;
    private final boolean cryptoUser;
    /**
     * May be null unless cryptoUser is true, by the same rule as premiumExpiration.
     */
    private final Date cryptoExpiration;
    private final boolean cryptoConfigured;
    /**
     * Nothing requires this value, so it may be null; equals compares it with Objects.equals.
     */
    private final FamilyPlanOptions familyPlanOptions;
    private final String mobileNumber;
    private final boolean isViva;
    private final boolean isPremiumLifetime;
    private final boolean isExtendedFileHistoryUser;
    /**
     * No check ties this date to isExtendedFileHistoryUser, so either may be set without the
     * other.
     */
    private final Date extendedFileHistoryExpiration;
    private final long trashRetentionDays;
    private final boolean collaborationEnabled;

    /**
     * Always throws here, whatever the businessUser flag holds; DefaultBusinessUser overrides it
     * to return itself.
     */
    @Override
    public BusinessUser asBusinessUser() {
        throw new UnsupportedOperationException("Trying to convert 'DefaultUser' into BusinessUser");
    }

    @Override
    public boolean businessUser() {
        return businessUser;
    }

    @Override
    public boolean collaborationEnabled() {
        return collaborationEnabled;
    }

    @Override
    public Date cryptoExpiration() {
        return cryptoExpiration;
    }

    @Override
    public boolean cryptoIsConfigured() {
        return cryptoConfigured;
    }

    @Override
    public boolean cryptoUser() {
        return cryptoUser;
    }

    /**
     * Accepts any User implementation and reads the other side only through its accessors, so an
     * object of another class holding the same values counts as equal. name, location and
     * languageCode are compared with equals directly, since the builder constructor rejects null
     * for them. The five fields that may be null (family plan options, the three dates and mobile
     * number) use Objects.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false here.
        if (!(o instanceof User)) return false;
        User user = (User) o;
        if (id != user.id()) return false;
        if (!location.equals(user.location())) return false;
        if (businessUser != user.businessUser()) return false;
        if (!name.equals(user.name())) return false;
        if(totalQuota != user.totalQuota()) {
            return false;
        }
        if(usedQuota != user.usedQuota()) {
            return false;
        }
        if(freeQuota != user.freeQuota()) {
            return false;
        }
        if(isVerified() != user.isVerified()) {
            return false;
        }
        if(isPremiumLifetime != user.premiumLifetime()) {
            return false;
        }
        if (planId != user.planId()) return false;
        if (businessUser != user.businessUser()) return false;
        if (premiumUser != user.premiumUser()) return false;
        if (cryptoUser != user.cryptoUser()) return false;
        if (cryptoConfigured != user.cryptoIsConfigured()) return false;
        if(!languageCode.equals(user.languageCode())) {
            return false;
        }
        if (isViva != user.vivaUser()) {
            return false;
        }
        if (!Objects.equals(familyPlanOptions, user.familyPlanOptions())) {
            return false;
        }
        if(!Objects.equals(premiumExpiration, user.premiumExpiration())) {
            return false;
        }
        if(!Objects.equals(cryptoExpiration, user.cryptoExpiration())) {
            return false;
        }
        if (isExtendedFileHistoryUser != user.extendedFileHistoryUser()) {
            return false;
        }
        if (!Objects.equals(extendedFileHistoryExpiration, user.extendedFileHistoryExpiration())) {
            return false;
        }
        if (trashRetentionDays != user.trashFolderRetentionDays()) {
            return false;
        }
        if (collaborationEnabled != user.collaborationEnabled()) {
            return false;
        }
        return Objects.equals(mobileNumber, user.mobileNumber());
    }

    @Override
    public Date extendedFileHistoryExpiration() {
        return extendedFileHistoryExpiration;
    }

    @Override
    public boolean extendedFileHistoryUser() {
        return isExtendedFileHistoryUser;
    }

    @Override
    public FamilyPlanOptions familyPlanOptions() {
        return familyPlanOptions;
    }

    @Override
    public long freeQuota() {
        return freeQuota;
    }

    /**
     * Folds the 64-bit id into 32 bits by XOR of its high and low halves, then mixes in location.
     * For example, id 5 gives 5, so the result is 155 plus the location's hash. Id 4294967297 has
     * high half 1 and low half 1, so it folds to 0 and collides with id 0 at the same location.
     * Only fields that equals also compares are used, which keeps equal users hashing alike.
     */
    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        return 31 * result + location.hashCode();
    }

    @Override
    public long id() {
        return id;
    }

    @Override
    public boolean isVerified() {
        return isVerified;
    }

    @Override
    public String languageCode() {
        return languageCode;
    }

    @Override
    public ServiceLocation location() {
        return location;
    }

    @Override
    public String mobileNumber() {
        return mobileNumber;
    }

    @Override
    public String name() {
        return name;
    }

    /**
     * Returns a Builder seeded with this user's values, for building a changed copy. On a
     * DefaultBusinessUser it still yields a base Builder, so build() then gives a plain
     * DefaultUser without the business flags.
     */
    public DefaultUser.Builder newUser() {
        return new DefaultUser.Builder(this);
    }

    @Override
    public int planId() {
        return planId;
    }

    @Override
    public Date premiumExpiration() {
        return premiumExpiration;
    }

    @Override
    public boolean premiumLifetime() {
        return isPremiumLifetime;
    }

    @Override
    public boolean premiumUser() {
        return premiumUser;
    }

    /**
     * Reads the fields directly; object values print through their own toString, and null values
     * print as "null".
     */
    @Override
    public String toString() {
        return "DefaultUser{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", location=" + location +
                ", languageCode='" + languageCode + '\'' +
                ", totalQuota=" + totalQuota +
                ", usedQuota=" + usedQuota +
                ", freeQuota=" + freeQuota +
                ", isVerified=" + isVerified +
                ", isViva=" + isViva +
                ", isPremiumLifetime=" + isPremiumLifetime +
                ", planId=" + planId +
                ", businessUser=" + businessUser +
                ", premiumUser=" + premiumUser +
                ", premiumExpiration=" + premiumExpiration +
                ", cryptoUser=" + cryptoUser +
                ", cryptoExpiration=" + cryptoExpiration +
                ", cryptoConfigured=" + cryptoConfigured +
                ", mobileNumber='" + mobileNumber + '\'' +
                ", familyPlanOptions=" + familyPlanOptions +
                ", trashRetentionDays=" + trashRetentionDays +
                ", isExtendedFileHistoryUser=" + isExtendedFileHistoryUser +
                ", extendedFileHistoryExpiration=" + extendedFileHistoryExpiration +
                ", collaborationEnabled=" + collaborationEnabled +
                '}';
    }

    @Override
    public long totalQuota() {
        return totalQuota;
    }

    @Override
    public long trashFolderRetentionDays() {
        return trashRetentionDays;
    }

    @Override
    public long usedQuota() {
        return usedQuota;
    }

    @Override
    public boolean vivaUser() {
        return isViva;
    }

    /**
     * Copies field by field without the checks of the builder constructor. Date and other object
     * references are shared with the delegate. DefaultBusinessUser uses this constructor to wrap
     * an existing user.
     */
    public DefaultUser(DefaultUser delegate) {
        this.id = delegate.id;
        this.name = delegate.name;
        this.location = delegate.location;
        this.languageCode = delegate.languageCode;
        this.totalQuota = delegate.totalQuota;
        this.usedQuota = delegate.usedQuota;
        this.freeQuota = delegate.freeQuota;
        this.isVerified = delegate.isVerified;
        this.planId = delegate.planId;
        this.businessUser = delegate.businessUser;
        this.premiumUser = delegate.premiumUser;
        this.premiumExpiration = delegate.premiumExpiration;
        this.cryptoUser = delegate.cryptoUser;
        this.cryptoExpiration = delegate.cryptoExpiration;
        this.cryptoConfigured = delegate.cryptoConfigured;
        this.familyPlanOptions = delegate.familyPlanOptions;
        this.mobileNumber = delegate.mobileNumber;
        this.isViva = delegate.isViva;
        this.isPremiumLifetime = delegate.isPremiumLifetime;
        this.isExtendedFileHistoryUser = delegate.isExtendedFileHistoryUser;
        this.extendedFileHistoryExpiration = delegate.extendedFileHistoryExpiration;
        this.trashRetentionDays = delegate.trashRetentionDays;
        this.collaborationEnabled = delegate.collaborationEnabled;
    }

    /**
     * The checks run in order, so a builder missing several values reports only the first; a
     * Builder with nothing set fails on the name. With setPremiumUser(true) and no
     * setPremiumExpiration, it throws IllegalStateException even when every other value is
     * present.
     */
    public DefaultUser(DefaultUser.Builder builder) {
        if (builder.name == null) {
            throw new IllegalStateException("User name cannot be null.");
        }
        if (builder.location == null) {
            throw new IllegalStateException("ServiceLocation cannot be null.");
        }
        if (builder.languageCode == null) {
            throw new IllegalStateException("User language code cannot be null.");
        }
        // The date is required only when the flag is true; a date given while the flag is false is
        // kept as is.
        if (builder.premiumUser && builder.premiumExpiration == null) {
            throw new IllegalStateException("Premium expiration date cannot be null for a premium user.");
        }
        if (builder.cryptoUser && builder.cryptoExpiration == null) {
            throw new IllegalStateException("Crypto expiration date cannot be null for a user with crypto.");
        }

        // Fields are assigned only after every check passes. Object references are taken from the
        // builder as they are. Later reassignment of the builder's fields does not reach this
        // object, but changes made inside a shared Date do.
        this.id = builder.id;
        this.name = builder.name;
        this.location = builder.location;
        this.languageCode = builder.languageCode;
        this.totalQuota = builder.totalQuota;
        this.usedQuota = builder.usedQuota;
        this.freeQuota= builder.freeQuota;
        this.isVerified = builder.isVerified;
        this.planId = builder.planId;
        this.businessUser = builder.businessUser;
        this.premiumUser = builder.premiumUser;
        this.premiumExpiration = builder.premiumExpiration;
        this.cryptoUser = builder.cryptoUser;
        this.cryptoExpiration = builder.cryptoExpiration;
        this.cryptoConfigured = builder.cryptoConfigured;
        this.familyPlanOptions = builder.familyPlanOptions;
        this.mobileNumber = builder.mobileNumber;
        this.isViva = builder.isViva;
        this.isPremiumLifetime = builder.isPremiumLifetime;
        this.isExtendedFileHistoryUser = builder.isExtendedFileHistoryUser;
        this.extendedFileHistoryExpiration = builder.extendedFileHistoryExpiration;
        this.trashRetentionDays = builder.trashRetentionDays;
        this.collaborationEnabled = builder.collaborationEnabled;
    }

    /**
     * Starts an empty Builder with numbers at 0, flags false and references null. At least name,
     * service location and language must be set before build() succeeds.
     */
    public static DefaultUser.Builder create() {
        return new DefaultUser.Builder();
    }

    /**
     * Mutable and reusable: build() resets nothing, so calling it again after more setters yields
     * another user that also carries the earlier values.
     */
    public static class Builder {
        private long id;
        private String name;
        private ServiceLocation location;
        private String languageCode;
        private long totalQuota;
        private long usedQuota;
        private long freeQuota;
        private boolean isVerified;
        private int planId;
        private boolean businessUser;
        private boolean premiumUser;
        private Date premiumExpiration;
        private boolean cryptoUser;
        private Date cryptoExpiration;
        private boolean cryptoConfigured;
        private FamilyPlanOptions familyPlanOptions;
        private String mobileNumber;
        private boolean isViva;
        private boolean isPremiumLifetime;
        private long trashRetentionDays;
        private boolean isExtendedFileHistoryUser;
        private Date extendedFileHistoryExpiration;
        private boolean collaborationEnabled;


        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setId(long id) {
            this.id = id;
            return this;
        }

        /**
         * build() requires this to be non-null, and it takes part in both equals and hashCode.
         */
        public Builder setServiceLocation(ServiceLocation location) {
            this.location = location;
            return this;
        }

        /**
         * Sets languageCode, which build() requires to be non-null.
         */
        public Builder setLanguage(String languageCode) {
            this.languageCode = languageCode;
            return this;
        }

        public Builder setTotalQuota(long totalQuota) {
            this.totalQuota = totalQuota;
            return this;
        }

        public Builder setUsedQuota(long usedQuota) {
            this.usedQuota = usedQuota;
            return this;
        }

        public Builder setFreeQuota(long freeQuota) {
            this.freeQuota = freeQuota;
            return this;
        }


        public Builder setIsVerified(boolean isVerified) {
            this.isVerified = isVerified;
            return this;
        }

        public Builder setPlanId(int planId) {
            this.planId = planId;
            return this;
        }

        public Builder setBusinessUser(boolean businessUser) {
            this.businessUser = businessUser;
            return this;
        }

        /**
         * Setting this to true makes a premium expiration date required at build time; the order
         * of the two calls does not matter.
         */
        public Builder setPremiumUser(boolean premiumUser) {
            this.premiumUser = premiumUser;
            return this;
        }

        public Builder setPremiumExpiration(Date premiumExpiration) {
            this.premiumExpiration = premiumExpiration;
            return this;
        }

        /**
         * Setting this to true makes setCryptoExpiration required before build(), in either order.
         */
        public Builder setCryptoUser(boolean cryptoUser) {
            this.cryptoUser = cryptoUser;
            return this;
        }

        public Builder setCryptoExpiration(Date cryptoExpiration) {
            this.cryptoExpiration = cryptoExpiration;
            return this;
        }

        public Builder setCryptoConfigured(boolean cryptoConfigured) {
            this.cryptoConfigured = cryptoConfigured;
            return this;
        }

        public Builder setFamilyPlanOptions(FamilyPlanOptions familyPlanOptions) {
            this.familyPlanOptions = familyPlanOptions;
            return this;
        }

        public DefaultUser.Builder setMobileNumber(String mobileNumber) {
            this.mobileNumber = mobileNumber;
            return this;
        }

        public DefaultUser.Builder setViva(boolean viva) {
            isViva = viva;
            return this;
        }

        public DefaultUser.Builder setPremiumLifetime(boolean premiumLifetime) {
            this.isPremiumLifetime = premiumLifetime;
            return this;
        }

        /**
         * Stored as is; it is read back through trashFolderRetentionDays() and compared in equals.
         */
        public DefaultUser.Builder trashFolderRetentionDays(long trashRetentionDays) {
            this.trashRetentionDays = trashRetentionDays;
            return this;
        }

        public DefaultUser.Builder extendedFileHistoryUser(boolean isExtendedFileHistoryUser) {
            this.isExtendedFileHistoryUser = isExtendedFileHistoryUser;
            return this;
        }

        public DefaultUser.Builder extendedFileHistoryExpiration(Date extendedFileHistoryExpiration) {
            this.extendedFileHistoryExpiration = extendedFileHistoryExpiration;
            return this;
        }

        public DefaultUser.Builder collaborationEnabled(boolean collaborationEnabled) {
            this.collaborationEnabled = collaborationEnabled;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values and leaves the builder
         * usable.
         */
        public DefaultUser build(){
            return new DefaultUser(this);
        }

        /**
         * Copies every field, so build() with no further setters returns a user whose fields all
         * match the source. cryptoConfigured is read through its accessor, which in this class
         * returns the same field.
         */
        public Builder(DefaultUser user) {
            this.cryptoConfigured = user.cryptoIsConfigured();
            this.id = user.id;
            this.name = user.name;
            this.location = user.location;
            this.languageCode = user.languageCode;
            this.totalQuota = user.totalQuota;
            this.usedQuota = user.usedQuota;
            this.freeQuota = user.freeQuota;
            this.isVerified = user.isVerified;
            this.planId = user.planId;
            this.businessUser = user.businessUser;
            this.premiumUser = user.premiumUser;
            this.premiumExpiration = user.premiumExpiration;
            this.cryptoUser = user.cryptoUser;
            this.cryptoExpiration = user.cryptoExpiration;
            this.familyPlanOptions = user.familyPlanOptions;
            this.mobileNumber = user.mobileNumber;
            this.isViva = user.isViva;
            this.isPremiumLifetime = user.isPremiumLifetime;
            this.trashRetentionDays = user.trashRetentionDays;
            this.isExtendedFileHistoryUser = user.isExtendedFileHistoryUser;
            this.extendedFileHistoryExpiration = user.extendedFileHistoryExpiration;
            this.collaborationEnabled = user.collaborationEnabled;
        }

        /**
         * Leaves every field at its Java default, the same start that create() gives.
         */
        public Builder() {
        }
    }

}
