// Stand-in for Tink's KeyTemplates (templates by name, from the Tink jar).
package unnamed;

import com.google.crypto.tink.KeyTemplates;

import java.security.GeneralSecurityException;

public final class TemplateCatalog {
    public static KeyTemplateProto byName(String name) throws GeneralSecurityException {
        return new KeyTemplateProto(KeyTemplates.get(name));
    }
}
