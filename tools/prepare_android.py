#!/usr/bin/env python3
"""Build step run by Maven before compiling: does what the Android Gradle plugin did.

1. Unpacks each AAR from target/aars (classes into target/classes, res into target/aar/<name>).
2. Makes public ids from src/main/java/com/solsavio/paintboard/R$id.java, so aapt keeps their values.
3. Runs Debian's aapt: R for every package the code imports, and target/resources.ap_.
4. Generates the kotlinx.android.synthetic accessors from src/main/res/layout.
5. Writes com/android/tools/test_config.properties for Robolectric.
"""
import os, re, shutil, struct, subprocess, sys, zipfile, glob

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
MANIFEST = os.path.join(ROOT, 'src/main/AndroidManifest.xml')
RES = os.path.join(ROOT, 'src/main/res')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
# Packages whose R the code imports, besides the manifest's own.
R_PACKAGES = ['com.impactedu.app', 'com.cytato.liveui', 'com.zalnotra', 'com.cytato.document',
              'com.cytato.commonutils', 'com.cytato.chat', 'com.cytato.mediaplayerlib',
              'com.cytato.livecore', 'com.cytato.scribble', 'com.cytato.logger', 'com.classroomsdk']


# What Jetifier did: older AARs (ARouter, rxlifecycle 2, gesture-views) name support-library classes
# whose AndroidX names are on the class path. Class names are rewritten in each class's constant pool.
JETIFY = [(re.compile(rb'android/arch/lifecycle/'), b'androidx/lifecycle/'),
          (re.compile(rb'android/support/annotation/'), b'androidx/annotation/'),
          (re.compile(rb'android/support/v4/app/(ActivityCompat|ActivityOptionsCompat)(?=[;$<]|$)'), rb'androidx/core/app/\1'),
          (re.compile(rb'android/support/v4/app/Fragment(?=[;$<]|$)'), b'androidx/fragment/app/Fragment'),
          (re.compile(rb'android/support/v4/view/(PagerAdapter|ViewPager)(?=[;$<]|$)'), rb'androidx/viewpager/widget/\1'),
          (re.compile(rb'android/support/v7/widget/(RecyclerView|LinearLayoutManager)(?=[;$<]|$)'), rb'androidx/recyclerview/widget/\1')]


def jetify(data):
    if b'android/arch/' not in data and b'android/support/' not in data:
        return data
    return rewrite_classes(data, JETIFY)


def rewrite_classes(data, rules):
    """Applies the rules to every UTF-8 constant of a class file (class names, descriptors)."""
    count = struct.unpack('>H', data[8:10])[0]
    out, i, index = [data[:10]], 10, 1
    while index < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length]
            for pattern, repl in rules:
                text = pattern.sub(repl, text)
            out.append(bytes([1]) + struct.pack('>H', len(text)) + text)
            i += 3 + length
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}[tag]
            out.append(data[i:i + 1 + size])
            i += 1 + size
            if tag in (5, 6):
                index += 1
        index += 1
    out.append(data[i:])
    return b''.join(out)


def unshade_kotlin_plugins():
    """The parcelize plugin is built for the shaded (embeddable) compiler; Maven's is unshaded."""
    src = os.path.join(T, 'kotlin-plugins', 'parcelize-shaded.jar')
    if not os.path.isfile(src):
        return
    rule = [(re.compile(rb'org/jetbrains/kotlin/com/intellij/'), b'com/intellij/')]
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(os.path.join(T, 'kotlin-plugins', 'parcelize.jar'), 'w') as zout:
        for n in zin.namelist():
            data = zin.read(n)
            zout.writestr(n, rewrite_classes(data, rule) if n.endswith('.class') else data)


def unpack_aars():
    classes = os.path.join(T, 'classes')
    os.makedirs(classes, exist_ok=True)
    dirs = []
    for aar in sorted(glob.glob(os.path.join(T, 'aars', '*.aar'))):
        d = os.path.join(T, 'aar', os.path.basename(aar)[:-4])
        if not os.path.isdir(d):
            with zipfile.ZipFile(aar) as z:
                z.extractall(d)
            jars = [os.path.join(d, 'classes.jar')] + glob.glob(os.path.join(d, 'libs', '*.jar'))
            for jar in jars:
                if os.path.isfile(jar):
                    with zipfile.ZipFile(jar) as z:
                        for n in z.namelist():
                            # Kotlin finds top-level functions through META-INF/*.kotlin_module.
                            if (n.endswith('.class') and not n.startswith('META-INF/')) or n.endswith('.kotlin_module'):
                                out = os.path.join(classes, n)
                                os.makedirs(os.path.dirname(out), exist_ok=True)
                                data = z.read(n)
                                open(out, 'wb').write(jetify(data) if n.endswith('.class') else data)
            # Debian's aapt does not read <id name="x"/> in values.
            for f in glob.glob(os.path.join(d, 'res', 'values*', '*.xml')):
                s = open(f, encoding='utf-8').read()
                s2 = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
                # Nor a format on a framework attribute that a styleable only names (constraintlayout).
                s2 = re.sub(r'<attr format="[^"]*" name="(android:\w+)"', r'<attr name="\1"', s2)
                if s2 != s:
                    open(f, 'w', encoding='utf-8').write(s2)
        dirs.append(d)
    return dirs


def public_ids():
    src = open(os.path.join(ROOT, 'src/main/java/com/solsavio/paintboard/R$id.java'), encoding='utf-8').read()
    d = os.path.join(T, 'res-ids', 'values')
    os.makedirs(d, exist_ok=True)
    lines = ['<?xml version="1.0" encoding="utf-8"?>', '<resources>']
    for name, value in re.findall(r'int\s+(\w+)\s*=\s*(\d+)\s*;', src):
        lines.append(f'  <item type="id" name="{name}"/>')
        lines.append(f'  <public type="id" name="{name}" id="0x{int(value):08x}"/>')
    lines.append('</resources>')
    open(os.path.join(d, 'public.xml'), 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
    return os.path.dirname(d)


def manifest_package(path):
    m = re.search(r'package="([^"]+)"', open(path, encoding='utf-8').read())
    return m.group(1) if m else None


def run_aapt(aar_dirs, ids_dir):
    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    extra = list(R_PACKAGES)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST,
           '-S', RES, '-S', ids_dir]
    for d in aar_dirs:
        if os.path.isdir(os.path.join(d, 'res')):
            cmd += ['-S', os.path.join(d, 'res')]
        p = manifest_package(os.path.join(d, 'AndroidManifest.xml'))
        if p and os.path.isdir(os.path.join(d, 'res')):
            extra.append(p)
    assets = os.path.join(ROOT, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-I', FRAMEWORK, '-J', gen, '--extra-packages', ':'.join(sorted(set(extra))),
            '-F', os.path.join(T, 'resources.ap_')]
    subprocess.run(cmd, check=True)


VIEW_PREFIXES = ('android.widget.', 'android.view.', 'android.webkit.')
WIDGETS = {'View', 'ViewStub', 'SurfaceView', 'TextureView'}


def view_class(tag):
    if '.' in tag:
        return tag
    if tag in ('include', 'merge', 'fragment', 'requestFocus', 'tag'):
        return None
    if tag in WIDGETS:
        return 'android.view.' + tag
    if tag == 'WebView':
        return 'android.webkit.WebView'
    return 'android.widget.' + tag


FINDER = """package kotlinx.android.synthetic;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import androidx.fragment.app.Fragment;

/** Generated: looks views up for the synthetic accessors, returning platform types as the plugin did. */
public final class SyntheticViews {
    private SyntheticViews() {}
    @SuppressWarnings("unchecked") public static <T extends View> T find(Activity a, int id) { return (T) a.findViewById(id); }
    @SuppressWarnings("unchecked") public static <T extends View> T find(Dialog d, int id) { return (T) d.findViewById(id); }
    @SuppressWarnings("unchecked") public static <T extends View> T find(View v, int id) { return (T) v.findViewById(id); }
    @SuppressWarnings("unchecked") public static <T extends View> T find(Fragment f, int id) { return f.getView() == null ? null : (T) f.getView().findViewById(id); }
}
"""


def synthetic():
    out = os.path.join(T, 'generated-sources', 'synthetic')
    shutil.rmtree(out, ignore_errors=True)
    finder = os.path.join(T, 'generated-sources', 'r', 'kotlinx', 'android', 'synthetic')
    os.makedirs(finder, exist_ok=True)
    open(os.path.join(finder, 'SyntheticViews.java'), 'w').write(FINDER)
    pkg = manifest_package(MANIFEST)
    for f in sorted(glob.glob(os.path.join(RES, 'layout', '*.xml'))):
        layout = os.path.basename(f)[:-4]
        xml = open(f, encoding='utf-8').read()
        views = {}
        for tag, attrs in re.findall(r'<([\w.]+)((?:\s+[\w:]+\s*=\s*"[^"]*")*)\s*/?>', xml):
            m = re.search(r'android:id\s*=\s*"@\+?id/(\w+)"', attrs)
            cls = view_class(tag)
            if m and cls:
                views.setdefault(m.group(1), cls)
        for sub, receivers in (('', ('Activity', 'Fragment', 'Dialog')), ('.view', ('View',))):
            name = f'kotlinx.android.synthetic.main.{layout}{sub}'
            lines = [f'package {name}', '', 'import android.app.Activity', 'import android.app.Dialog',
                     'import android.view.View', 'import androidx.fragment.app.Fragment',
                     'import kotlinx.android.synthetic.SyntheticViews', '']
            for vid, cls in views.items():
                for r in receivers:
                    lines.append(f'val {r}.{vid} get() = SyntheticViews.find<{cls}>(this, {pkg}.R.id.{vid})')
            d = os.path.join(out, *name.split('.'))
            os.makedirs(d, exist_ok=True)
            open(os.path.join(d, 'Synthetic.kt'), 'w', encoding='utf-8').write('\n'.join(lines) + '\n')


def test_config():
    d = os.path.join(T, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'test_config.properties'), 'w').write(
        f'android_merged_manifest={MANIFEST}\n'
        f'android_resource_apk={os.path.join(T, "resources.ap_")}\n'
        f'android_custom_package={manifest_package(MANIFEST)}\n')


def arouter_routes():
    """What ARouter's compiler did at build time (under kapt): runs it over the compiled classes that
    carry @Route or @Autowired, and over a Java stub of each @Interceptor class (its verification
    compares interface types by identity, which holds for source stubs as kapt gave it), then
    compiles the route tables it writes."""
    names, stubs = [], []
    out = os.path.join(T, 'generated-sources', 'arouter')
    stub_dir = os.path.join(T, 'arouter-stubs')
    for d in (out, stub_dir):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    for root in ('src/main/java', 'stubs/java'):
        for d, _, files in os.walk(os.path.join(ROOT, root)):
            for f in files:
                if not f.endswith(('.kt', '.java')):
                    continue
                text = open(os.path.join(d, f), encoding='utf-8').read()
                pkg = re.search(r'^package\s+([\w.]+)', text, re.M)
                m = re.search(r'^(@Interceptor\(.*\))\s*\n\s*class\s+(\w+)\s*:\s*IInterceptor\b', text, re.M)
                if m:
                    imports = ''.join(f'import {i};\n' for i in re.findall(r'^import\s+([\w.]+)', text, re.M))
                    stub = os.path.join(stub_dir, m.group(2) + '.java')
                    open(stub, 'w', encoding='utf-8').write(
                        f'package {pkg.group(1)};\n{imports}{m.group(1)}\n'
                        f'public abstract class {m.group(2)} implements IInterceptor {{}}\n')
                    stubs.append(stub)
                elif re.search(r'@(Route|Autowired)\b', text):
                    for cls in re.findall(r'^(?:@\w+(?:\([^)]*\))?\s*)*(?:\w+\s+)*class\s+(\w+)', text, re.M):
                        names.append(pkg.group(1) + '.' + cls)
    classes = os.path.join(T, 'classes')
    cp = classes + os.pathsep + open(os.path.join(T, 'classpath.txt')).read().strip()
    # Jetifier rewrote the compiler too: it looks up the support library's Fragment by name.
    rule = [(re.compile(rb'android\.support\.v4\.app\.Fragment'), b'androidx.fragment.app.Fragment')]
    jars = []
    for jar in glob.glob(os.path.join(T, 'processors', '*.jar')):
        if 'arouter-compiler' in jar:
            fixed = jar[:-4] + '.jetified'
            with zipfile.ZipFile(jar) as zin, zipfile.ZipFile(fixed, 'w') as zout:
                for n in zin.namelist():
                    data = zin.read(n)
                    zout.writestr(n, rewrite_classes(data, rule) if n.endswith('.class') else data)
            jar = fixed
        jars.append(jar)
    subprocess.run(['javac', '-proc:only', '-nowarn', '-encoding', 'UTF-8', '-processorpath', os.pathsep.join(jars),
                    '-AAROUTER_MODULE_NAME=app', '-cp', cp, '-s', out, '-d', out] + stubs + sorted(set(names)),
                   check=True)
    sources = [os.path.join(d, f) for d, _, fs in os.walk(out) for f in fs if f.endswith('.java')]
    subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-cp', cp, '-d', classes] + sources, check=True)


if __name__ == '__main__':
    if 'routes' in sys.argv[1:]:
        arouter_routes()
        sys.exit(0)
    dirs = unpack_aars()
    unshade_kotlin_plugins()
    if 'unpack' in sys.argv[1:]:
        sys.exit(0)
    run_aapt(dirs, public_ids())
    synthetic()
    test_config()
