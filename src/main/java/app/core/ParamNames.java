/*
 * Holds a prefix and template for building parameter names.
 */
package app.core;

public class ParamNames {
    private String prefix = null;
    private String suffix = null;
    private String template = null;
    private String separator = null;
    private String defaultValue = null;
    private String comment = null;

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    /**
     * Example: prefix cfg with name port gives cfg_port; a null name returns the prefix alone.
     */
    public String withPrefix(String name) {

        if (name != null) {
            return this.prefix + "_" + name;

        } else {
            return this.prefix;

        }

    }

    /**
     * Replaces every literal param: template id=param with 7 gives id=7.
     */
    public String withParam(String param) {

        if (param != null) {
            return template.replace("param", param);

        } else {
            return template;

        }

    }
}
