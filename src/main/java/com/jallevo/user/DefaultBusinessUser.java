/*
 * Extends the general user value object with two flags, whether the user owns the business account
 * and whether crypto sharing is active, and makes it answer as a BusinessUser. An instance is made
 * either by the nested Builder, whose build() runs the base constructor's checks, or by wrapping
 * an existing DefaultUser with the two flags. Equality first runs the base comparison and only
 * then compares the flags.
 */
package com.jallevo.user;

import com.jallevo.account.BusinessUser;
import com.jallevo.account.User;

/**
 * hashCode is inherited and uses only id and location; equals already compares both, so equal
 * objects still hash alike.
 */
public class DefaultBusinessUser extends DefaultUser implements BusinessUser {

    private final boolean isBusinessAccountOwner;
    private final boolean isCryptoSharingActive;

    @Override
    public BusinessUser asBusinessUser() {
        return this;
    }

    /**
     * super.equals also confirms that o is a User, so the cast below cannot fail. The other object
     * must then report businessUser() as true before its flags are read through asBusinessUser().
     */
    @Override
    public boolean equals(Object o) {
        if(!super.equals(o)) {
            return false;
        }

        User user = (User) o;
        // This reads the businessUser flag of the other object, not its runtime type.
        if(!user.businessUser()) {
            return false;
        }

        BusinessUser businessUser = user.asBusinessUser();
        if (isBusinessAccountOwner != businessUser.isBusinessAccountOwner()) return false;
        return isCryptoSharingActive == businessUser.isCryptoSharingActive();
    }

    @Override
    public Boolean isBusinessAccountOwner() {
        return isBusinessAccountOwner;
    }

    @Override
    public Boolean isCryptoSharingActive() {
        return isCryptoSharingActive;
    }

    @Override
    public String toString() {
        // Prints the two business flags first and then the base fields through their accessors.
        return "DefaultBusinessUser{" +
                "businessAccountOwner=" + isBusinessAccountOwner() +
                ", cryptoSharingActive=" + isCryptoSharingActive() +
                ", id=" + id() +
                ", name='" + name() + '\'' +
                ", location=" + location() +
                ", languageCode='" + languageCode() + '\'' +
                ", totalQuota=" + totalQuota() +
                ", usedQuota=" + usedQuota() +
                ", freeQuota=" + freeQuota() +
                ", verified=" + isVerified() +
                ", planId=" + planId() +
                ", businessUser=" + businessUser() +
                ", premiumUser=" + premiumUser() +
                ", premiumExpiration=" + premiumExpiration() +
                ", cryptoUser=" + cryptoUser() +
                ", cryptoExpiration=" + cryptoExpiration() +
                ", cryptoIsConfigured=" + cryptoIsConfigured() +
                ", mobileNumber='" + mobileNumber() + '\'' +
                ", premiumLifetime=" + premiumLifetime() +
                ", vivaUser=" + vivaUser() +
                ", familyPlanOptions=" + familyPlanOptions() +
                ", trashRetentionDays=" + trashFolderRetentionDays() +
                ", isExtendedFileHistoryUser=" + extendedFileHistoryUser() +
                ", extendedFileHistoryExpiration=" + extendedFileHistoryExpiration() +
                ", collaborationEnabled=" + collaborationEnabled() +
                "} ";
    }

    public DefaultBusinessUser(Builder builder) {
        super(builder);
        this.isBusinessAccountOwner = builder.isBusinessAccountOwner;
        this.isCryptoSharingActive = builder.isCryptoSharingActive;
    }

    /**
     * Goes through the DefaultUser copy constructor, so the builder's null and expiration checks
     * are not run again.
     */
    public DefaultBusinessUser(DefaultUser delegate, boolean isBusinessAccountOwner, boolean isCryptoSharingActive) {
        super(delegate);
        this.isBusinessAccountOwner = isBusinessAccountOwner;
        this.isCryptoSharingActive = isCryptoSharingActive;
    }

    /**
     * Hides DefaultUser.create(), so calling it on this class gives the subclass builder.
     */
    public static Builder create() {
        return new Builder();
    }

    /**
     * Setters inherited from DefaultUser.Builder are declared to return DefaultUser.Builder. So in
     * a chain, set the two business flags before any inherited setter, or keep a reference typed
     * as this Builder. Otherwise the chain loses this type: build() still runs the override below,
     * but its static type is DefaultUser.
     */
    public static class Builder extends DefaultUser.Builder {
        private boolean isBusinessAccountOwner;
        private boolean isCryptoSharingActive;

        public Builder() {
            super();
        }

        public Builder(DefaultBusinessUser businessUser) {
            super(businessUser);
            this.isBusinessAccountOwner = businessUser.isBusinessAccountOwner;
            this.isCryptoSharingActive = businessUser.isCryptoSharingActive;
        }

        public Builder setIsBusinessAccountOwner(boolean isBusinessAccountOwner){
            this.isBusinessAccountOwner = isBusinessAccountOwner;
            return this;
        }

        public Builder setIsCryptoSharingActive(boolean isCryptoSharingActive){
            this.isCryptoSharingActive = isCryptoSharingActive;
            return this;
        }

        @Override
        public DefaultBusinessUser build(){
            return new DefaultBusinessUser(this);
        }
    }

}
