package unnamed;

import com.renvoza.uri.core.InvalidUriException;
import com.renvoza.uri.core.UriParseException;

import java.util.Locale;

/**
 * Builders for uris from their parts.
 */
public final class UriBuilders {

    /**
     * Builds a uri from a scheme and an optional authority.
     * @param uriBuilder the receiver.
     * @param scheme the scheme, with or without a trailing separator.
     * @param authority the authority, may be null or blank.
     */
    public static UriComponents buildUri(UriModel.Factory uriBuilder, String scheme, String authority) {
        ParameterChecksKt.checkNotNullParameter(uriBuilder, "<this>");

        if (StringsJvmUtil.endsWith(scheme, "://", false)) {

            scheme = StringsUtil.removeSuffix(scheme, "://");
        } else if (StringsJvmUtil.endsWith(scheme, ":", false)) {
            scheme = StringsUtil.removeSuffix(scheme, ":");
        }

        String validAuthority = null;

        // A null or blank authority leaves validAuthority null. With an '@', only the part after
        // it is kept. Otherwise a leading "://" is dropped.
        if (authority != null && !StringsUtil.isBlank(authority)) {
            validAuthority = StringsUtil.contains(authority, '@') ? StringsUtil.substringAfter('@', authority, authority) :
                    StringsJvmUtil.startsWith(authority, "://", false) ? StringsUtil.removePrefix(authority, "://") :
                            authority;
        }

        // The path starts empty. With a non-blank authority it becomes "/", and otherwise it stays
        // empty.
        String path = "";

        if (authority != null && !StringsUtil.isBlank(authority) || !StringsUtil.contains(path, '/')) {
            if (authority != null && !StringsUtil.isBlank(authority) && !StringsUtil.contains(path, '/')) {
                path = '/' + path;
            }
        } else {
            path = StringsUtil.substringAfter('/', path, path);
        }

        StringBuilder builder = StringBuilders.newBuilder(scheme);

        if (validAuthority != null) {
            builder.append("://");
            builder.append(validAuthority);
        } else {
            builder.append(":");
        }

        String userAgentAuthority = builder.append(path).toString();

        UriString.UriStringCompanion userAgentFallback = UriString.Companion;

        ParameterChecksKt.checkNotNullParameter(userAgentAuthority, "value");

        UriModel.Factory factory = UriModel.defaultFactory;
        UriComponents parsed = null;
        // A parse exception and a null result both end in InvalidUriException.
        try {
            parsed = factory.parser.parse(userAgentAuthority);
        } catch (UriParseException e) {
            // handled as an invalid uri below
        }
        if (parsed == null) {
            throw new InvalidUriException("Invalid Uri from String = " + UriString.toDisplayString(userAgentAuthority) + ".", 2);
        }

        // Locale.ROOT keeps lowercasing independent of the device locale. Only the returned scheme
        // is lowercased; the parsed string keeps the caller's case.
        return new UriComponents(
            scheme.toLowerCase(Locale.ROOT),
            validAuthority != null ? ("" + validAuthority) : null,
            null,
                validAuthority != null && !StringsUtil.isBlank(validAuthority) ? validAuthority : null,
            null,
                StringsUtil.isBlank(path) ? "" : path,
            null,
            null,
            userAgentAuthority
        );
    }

    /**
     * Builds an `https` uri for the given authority, or returns null if it cannot be built.
     *
     * @param uriBuilder the receiver.
     * @param host the authority, may be null or blank.
     */
    public static UriComponents buildHttpsUri(UriModel.Factory uriBuilder, String host) {
        ParameterChecksKt.checkNotNullParameter(uriBuilder, "<this>");

        // Any exception, including InvalidUriException, becomes null, so callers must check for
        // null.
        try {
            return UriBuilders.buildUri(uriBuilder, "https", host);
        } catch (Exception e) {
            return null;
        }
    }
}
