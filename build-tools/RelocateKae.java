/*
 * Streams the input jar to the output jar entry by entry. Each class goes through ASM's
 * ClassRemapper with the remapper defined in main, and every other entry is copied unchanged.
 */
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Copies the kotlin-android-extensions compiler plugin jar (args[0] to args[1]) with its references to the
 * shaded IntelliJ classes of the Gradle compiler (org.jetbrains.kotlin.com.intellij) turned into the plain
 * com.intellij ones of the compiler that kotlin-maven-plugin runs.
 * Run with the JDK source launcher: java -cp asm.jar:asm-commons.jar:asm-tree.jar RelocateKae.java IN OUT
 */
public class RelocateKae {
    private static final String SHADED = "org/jetbrains/kotlin/com/intellij/";

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                // Strips the leading org/jetbrains/kotlin/ only from names under the shaded
                // prefix: org/jetbrains/kotlin/com/intellij/psi/PsiElement becomes
                // com/intellij/psi/PsiElement, and all other names are kept.
                return name.startsWith(SHADED) ? name.substring("org/jetbrains/kotlin/".length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // On a ZipInputStream this reads only the current entry.
                byte[] bytes = in.readAllBytes();
                if (entry.getName().endsWith(".class")) {
                    // Flags 0: nothing is recomputed, because only names change.
                    ClassWriter writer = new ClassWriter(0);
                    new ClassReader(bytes).accept(new ClassRemapper(writer, remapper), 0);
                    bytes = writer.toByteArray();
                }
                // A new ZipEntry carries only the name, so the sizes and CRC recorded for the old
                // bytes don't clash with the rewritten ones.
                out.putNextEntry(new ZipEntry(entry.getName()));
                out.write(bytes);
            }
        }
    }
}
