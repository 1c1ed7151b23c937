// Puts the Android libraries of pom properties android.libs / android.testLibs on the class path,
// links all resources with aapt2, javacs the R classes into target/classes and writes Robolectric's test_config.
import org.eclipse.aether.DefaultRepositorySystemSession
import org.eclipse.aether.RepositorySystem
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.*
import org.eclipse.aether.graph.*
import org.eclipse.aether.resolution.ArtifactRequest
import org.eclipse.aether.util.graph.version.HighestVersionFilter
import org.eclipse.aether.util.repository.SimpleArtifactDescriptorPolicy
import org.eclipse.aether.util.version.GenericVersionScheme
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile
import javax.tools.ToolProvider

def prop = { String k -> (session.userProperties[k] ?: project.properties[k] ?: '').toString().split(/[\s,]+/).findAll { it } }
def base = project.basedir
def out = new File(project.build.directory, 'android')
def classes = new File(project.build.outputDirectory)
def appPkg = prop('android.package')[0]
def aapt2 = '/usr/lib/android-sdk/build-tools/debian/aapt2'
def framework = '/usr/share/android-framework-res/framework-res.apk'
if (!new File(aapt2).canExecute() || !new File(framework).exists()) throw new IllegalStateException('needs: apt-get install -y aapt android-framework-res')
def scheme = new GenericVersionScheme()
def newer = { a, b -> scheme.parseVersion(a) > scheme.parseVersion(b) }
def run = { List cmd -> def p = new ProcessBuilder(cmd*.toString()).redirectErrorStream(true).start(); def t = p.inputStream.text
    if (p.waitFor() != 0) throw new IllegalStateException("${cmd.take(2).join(' ')} failed:\n$t") }

// 1. the dependency graph, with pins, highest version wins
def pins = [:]
prop('android.pins').each { def p = it.split(':'); pins[p[0] + ':' + p[1]] = p[2] }
def roots = []
[compile: 'android.libs', test: 'android.testLibs'].each { scope, key ->
    prop(key).each { def p = it.split(':'); pins[p[0] + ':' + p[1]] = p[2]; roots << new Dependency(new DefaultArtifact(p[0], p[1], 'jar', p[2]), scope) }
}
def pinned = { a -> pins[a.groupId + ':' + a.artifactId] ?: pins[a.groupId + ':*'] }
def constraints = [:] // Gradle writes its version constraints (e.g. collection -> collection-ktx) as POM dependencyManagement
def manager
manager = [manageDependency: { Dependency d ->
        def v = pinned(d.artifact)
        if (!v || v == d.artifact.version) return null
        def m = new DependencyManagement(); m.version = v; m },
    deriveChildManager: { DependencyCollectionContext ctx ->
        ctx.managedDependencies.findAll { it.artifact.groupId == ctx.artifact?.groupId && !pinned(it.artifact) }.each {
            def key = it.artifact.groupId + ':' + it.artifact.artifactId
            if (!constraints[key] || newer(it.artifact.version, constraints[key])) constraints[key] = it.artifact.version }
        manager }] as DependencyManager
def system = session.container.lookup(RepositorySystem)
def rs = new DefaultRepositorySystemSession(session.repositorySession)
rs.dependencyGraphTransformer = null
rs.dependencyManager = manager
rs.versionFilter = new HighestVersionFilter()
rs.artifactDescriptorPolicy = new SimpleArtifactDescriptorPolicy(true, true)
def graph = system.collectDependencies(rs, new CollectRequest(roots, null, project.remoteProjectRepositories)).root

def best = [:], scopes = [:], order = [], seen = new HashSet()
def walk
walk = { DependencyNode n, String scope ->
    def a = n.artifact, key = a.groupId + ':' + a.artifactId
    if (!seen.add(a.toString() + scope)) return
    n.children.each { walk(it, scope) }
    if (!best[key] || newer(a.version, best[key].version)) best[key] = a
    if (!scopes[key] || scope == 'compile') scopes[key] = scope
    if (!order.contains(key)) order << key
}
graph.children.each { walk(it, it.dependency.scope) }
def pom = { a -> try { system.resolveArtifact(rs, new ArtifactRequest(new DefaultArtifact(a.groupId, a.artifactId, 'pom', a.version), project.remoteProjectRepositories, null)).artifact.file } catch (e) { null } }
constraints.each { key, v -> if (best[key] && newer(v, best[key].version) && pom(best[key].setVersion(v))) best[key] = best[key].setVersion(v) }
best.keySet().findAll { it ==~ /.*-(desktop|jvm)/ && best[it.replaceAll(/-(desktop|jvm)$/, '-android')] }.each { best.remove(it) }

// 2. merge with what Maven resolved itself (Robolectric, kotlin-stdlib, ...): highest version wins
def mavenArts = [:]
project.artifacts.each { mavenArts[it.groupId + ':' + it.artifactId] = it }
best.keySet().findAll { mavenArts[it] }.collect().each { key ->
    def m = mavenArts[key], scope = 'compile' in [m.scope, scopes[key]] ? 'compile' : m.scope
    if (newer(m.version, best[key].version)) { best.remove(key); m.scope = scope } else { mavenArts.remove(key); scopes[key] = scope }
}
def requests = best.values().collect { a -> def p = ((pom(a)?.text ?: '') =~ /<packaging>\s*(\w+)/).with { it.find() ? it.group(1) : 'jar' }
    p == 'pom' ? null : new ArtifactRequest(new DefaultArtifact(a.groupId, a.artifactId, a.classifier, p == 'aar' ? 'aar' : 'jar', a.version), project.remoteProjectRepositories, null) }.findAll()
def resolved = system.resolveArtifacts(rs, requests).collect { it.artifact }

// 3. unpack AARs (macros inlined) and build the class path
def handler = new DefaultArtifactHandler('jar'); handler.addedToClasspath = true
def jarArtifact = { g, a, v, scope, classifier, File f ->
    def x = new org.apache.maven.artifact.DefaultArtifact(g, a, v, scope, 'jar', classifier, handler); x.file = f; x }
def unpack = { String g, String a, String v, File aar ->
    def dir = new File(out, "aar/$g.$a-$v")
    if (new File(dir, '.done').exists()) return dir
    dir.deleteDir()
    new ZipFile(aar).withCloseable { zip ->
        def entries = zip.entries().toList().findAll { !it.directory }
        def macros = [:]
        entries.findAll { it.name ==~ /res\/values[^\/]*\/.*\.xml/ }.each { e ->
            (zip.getInputStream(e).getText('UTF-8') =~ /(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/).each { macros[it[1]] = it[2].trim() }
        }
        entries.each { e ->
            def f = new File(dir, e.name); f.parentFile.mkdirs()
            if (macros && e.name ==~ /res\/.*\.xml/) {
                f.setText(zip.getInputStream(e).getText('UTF-8').replaceAll(/(?s)\s*<macro\s+name="[^"]+"\s*>.*?<\/macro>/, '')
                        .replaceAll(/@macro\/([\w.]+)/) { all, n -> macros[n] ?: all }, 'UTF-8')
            } else f.withOutputStream { it << zip.getInputStream(e) }
        }
    }
    new File(dir, '.done').text = ''
    dir
}
def aarDirs = [:]
def cp = new LinkedHashSet(mavenArts.values().findAll { it.type != 'aar' })
def addAar = { g, a, v, scope, File file ->
    def dir = unpack(g, a, v, file); aarDirs[g + ':' + a] = dir
    if (new File(dir, 'classes.jar').exists()) cp << jarArtifact(g, a, v, scope, null, new File(dir, 'classes.jar'))
    new File(dir, 'libs').listFiles()?.findAll { it.name.endsWith('.jar') }?.each { cp << jarArtifact(g, a, v, scope, it.name - '.jar', it) }
}
mavenArts.values().findAll { it.type == 'aar' }.each { addAar(it.groupId, it.artifactId, it.version, it.scope, it.file) }
resolved.each { r ->
    def key = r.groupId + ':' + r.artifactId
    if (r.extension == 'aar') addAar(r.groupId, r.artifactId, r.version, scopes[key], r.file)
    else cp << jarArtifact(r.groupId, r.artifactId, r.version, scopes[key], r.classifier ?: null, r.file)
}
project.setResolvedArtifacts(cp)

// 4. framework-res.apk is API 29: the public framework symbols it lacks go, with android-all's ids, into a second -I
def extra = new File(out, 'framework-extra.apk')
if (!extra.exists()) {
    def known = new HashSet()
    def dump = new ProcessBuilder(aapt2, 'dump', 'resources', framework).start()
    dump.inputStream.eachLine { l -> def m = l =~ /resource 0x\w+ (\w+\/\S+) PUBLIC/; if (m) known << m[0][1].replace('.', '_') }
    def androidAll = project.artifacts.find { it.artifactId == 'android-all' }.file
    def loader = new URLClassLoader([androidAll.toURI().toURL()] as URL[], (ClassLoader) null)
    def xml = new StringBuilder('<resources>\n')
    ['attr', 'id', 'style', 'color', 'dimen', 'bool', 'integer', 'string', 'drawable', 'array'].each { type ->
        def fields = Class.forName('android.R$' + type, false, loader).fields
        def typeId = fields.collect { it.getInt(null) >> 16 }.min() // newer "staged" ids of another type id are left out
        fields.each { f ->
            if (known.contains(type + '/' + f.name) || f.getInt(null) >> 16 != typeId) return
            def name = type == 'style' ? f.name.replace('_', '.') : f.name
            xml << (type == 'attr' ? "<attr name=\"$name\" format=\"reference|string|integer|boolean|color|float|dimension|fraction\"/>"
                    : type == 'id' ? "<item type=\"id\" name=\"$name\"/>" : type == 'style' ? "<style name=\"$name\" parent=\"\"/>"
                    : "<item type=\"$type\" name=\"$name\">@null</item>")
            xml << "<public type=\"$type\" name=\"$name\" id=\"0x${Integer.toHexString(f.getInt(null))}\"/>\n"
        }
    }
    def dir = new File(out, 'framework-extra'); new File(dir, 'res/values').mkdirs()
    new File(dir, 'res/values/public.xml').text = xml.append('</resources>\n').toString()
    new File(dir, 'AndroidManifest.xml').text = '<manifest package="android"/>'
    run([aapt2, 'compile', '--dir', new File(dir, 'res'), '-o', new File(dir, 'res.zip')])
    run([aapt2, 'link', '-o', extra, '--manifest', new File(dir, 'AndroidManifest.xml'), new File(dir, 'res.zip')])
}

// 5. aapt2: compile each res/ (libraries in dependency order, the app last) and link
def overlays = []
(order.findAll { aarDirs[it] } + (aarDirs.keySet() - order)).each { key ->
    def res = new File(aarDirs[key], 'res')
    if (!res.directory || !res.list()) return
    def zip = new File(aarDirs[key], 'res.zip')
    if (!zip.exists()) run([aapt2, 'compile', '--dir', res, '-o', zip])
    overlays << zip
}
def appRes = new File(base, 'src/main/res')
if (appRes.directory) { def zip = new File(out, 'app-res.zip'); zip.delete(); run([aapt2, 'compile', '--dir', appRes, '-o', zip]); overlays << zip }
def manifest = new File(out, 'AndroidManifest.xml')
def appManifest = new File(base, 'src/main/AndroidManifest.xml')
def manifestText = appManifest.exists() ? appManifest.getText('UTF-8') : "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"$appPkg\"><application></application></manifest>"
if (!manifestText.contains('"androidx.activity.ComponentActivity"')) // for createComposeRule(), as ui-test-manifest would add it
    manifestText = manifestText.replaceFirst('</application>', '<activity android:name="androidx.activity.ComponentActivity" android:exported="true"/></application>')
manifest.text = manifestText
def assets = new File(base, 'src/main/assets')
def rSrc = new File(out, 'r'); rSrc.deleteDir()
def apk = new File(out, 'resources.ap_'), symbols = new File(out, 'R.txt')
run([aapt2, 'link', '-o', apk, '-I', framework, '-I', extra, '--manifest', manifest, '--auto-add-overlay', '--java', rSrc,
     '--custom-package', appPkg, '--output-text-symbols', symbols] + (assets.directory ? ['-A', assets] : []) + overlays.collectMany { ['-R', it] })

// 6. one R class per library package, with the app's ids; javac all R classes into target/classes
def stamp = new File(out, 'r.stamp'), stampText = symbols.text + aarDirs.values()*.name.sort()
if (!stamp.exists() || stamp.text != stampText || !new File(classes, appPkg.replace('.', '/') + '/R.class').exists()) {
def ids = [:]
symbols.eachLine { l -> def m = l =~ /^(\S+) (\S+) (\S+) (.*)$/; if (m) ids[m[0][2] + ' ' + m[0][3]] = [m[0][1], m[0][4]] }
def libR = [:]
aarDirs.values().each { dir ->
    def rtxt = new File(dir, 'R.txt'), man = new File(dir, 'AndroidManifest.xml')
    if (!rtxt.exists() || !man.exists()) return
    def pkg = (man.text =~ /package="([^"]+)"/).with { it.find() ? it.group(1) : null }
    if (!pkg || pkg == appPkg) return
    def types = libR.computeIfAbsent(pkg) { new TreeMap() }
    rtxt.eachLine { l -> def p = l.split(' ', 4); def id = p.length == 4 ? ids[p[1] + ' ' + p[2]] : null
        if (id) types.computeIfAbsent(p[1]) { new TreeMap() }[p[2]] = id }
}
libR.each { pkg, types ->
    def f = new File(rSrc, pkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs()
    f.withWriter('UTF-8') { w ->
        w << "package $pkg;\n\npublic final class R {\n"
        types.each { type, fields ->
            w << "  public static final class $type {\n"
            fields.each { name, id -> w << "    public static final ${id[0]} $name = ${id[1]};\n" }
            w << "  }\n"
        }
        w << "}\n"
    }
}
classes.mkdirs()
def rFiles = []; rSrc.eachFileRecurse { if (it.name.endsWith('.java')) rFiles << it.path }
if (ToolProvider.systemJavaCompiler.run(null, null, null, *(['-d', classes.path, '-nowarn', '-encoding', 'UTF-8'] + rFiles)) != 0)
    throw new IllegalStateException('javac of R classes failed')
stamp.text = stampText
}

// 7. Robolectric reads this from the test class path
def testConfig = new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
def props = new Properties()
props.android_merged_manifest = manifest.path
props.android_merged_resources = appRes.path
props.android_merged_assets = assets.path
props.android_resource_apk = apk.path
props.android_custom_package = appPkg
testConfig.withWriter { props.store(it, null) }
