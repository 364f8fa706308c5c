// Stand-in for Tink's KeyTemplate protobuf message; holds the Tink jar's KeyTemplate.
package unnamed;

import com.google.crypto.tink.KeyTemplate;

public final class KeyTemplateProto {
    public final KeyTemplate template;

    public KeyTemplateProto(KeyTemplate template) {
        this.template = template;
    }

    public OutputPrefixType getOutputPrefixType() {
        return OutputPrefixType.valueOf(template.getOutputPrefixType().name());
    }
}
