/*
 * Renders Velocity templates into strings. Each instance builds its own engine and one context in
 * the constructor, loading templates from the classpath with caching turned off. setValue stores
 * values in that context, and getMergeResult loads the named template in the given encoding and
 * merges every value set so far. Errors are logged, not thrown, and a failed merge returns null.
 */
package com.fensaro.jointforce.common.template;

import com.icss.j2ee.log.Log;
import com.icss.j2ee.log.LogFactory;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Properties;

import org.apache.velocity.Template;
import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;

public class TemplateUtil {
    private static Log log = LogFactory.getFactory().getInstance(
            TemplateUtil.class);

    private static String module = "TemplateUtil";

    private VelocityEngine engine = null;

    private VelocityContext context = null;

    public TemplateUtil() {
        init();
    }

    private void init() {
        try {
            engine = new VelocityEngine();

            context = new VelocityContext();
            Properties properties = new Properties();
            // Maps the "file" loader to ClasspathResourceLoader, so template names are classpath
            // paths.
            properties.put("file.resource.loader.class",
                    "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
            properties.put("webapp.resource.loader.cache", "false");
            properties.put("file.resource.loader.cache", "false");

            // A failure here is only logged, so the constructor never throws and later merges
            // report their own errors.
            engine.init(properties);
        } catch (Exception e) {
            log.error("Init the Velocity engine Error:", e, module);
        }
    }

    /**
     * Values accumulate in the single context and are visible to every later merge on this
     * instance.
     */
    public void setValue(String key, Object value) {
        context.put(key, value);
    }

    public String getMergeResult(String fileName) {
        return getMergeResult(fileName, "UTF-8");
    }

    /**
     * A null or empty encode falls back to UTF-8; data stays null if loading or merging throws.
     */
    public String getMergeResult(String fileName, String encode) {

        StringWriter writer = new StringWriter();
        String data = null;
        try {
            log.debug("volocityFileName=" + fileName, module);
            if (encode == null || encode.equals("")) {
                encode = "UTF-8";
            }
            Template template = engine.getTemplate(fileName, encode);
            // When no template is returned, nothing is merged and data becomes the empty writer's
            // text.
            if (template != null) {
                template.merge(context, writer);
            }
            data = writer.toString();
        } catch (Exception e) {
            log.error("Error Occur when merge Velocity Templates:" + e, e,
                    module);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    log.error("Error Occur when merge close writer:" + e, e,
                            module);
                }
            }
        }

        return data;
    }
}
