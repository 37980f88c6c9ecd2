#!/usr/bin/env python3
"""The build's resource step, run by Maven at generate-sources.

1. Stages the compiled set: links each file of src/main/java that --include names and --exclude
   does not into target/stage/java, the source folder of both compilers.
2. Unpacks the AARs that Maven copied to target/aars/{main,test}: their classes into
   target/classes (test ones into target/test-classes), their res/ into target/aar/<name>/res,
   changed so that Debian's aapt (v1) reads them.
3. Links src/main/res with the libraries' resources into target/resources.ap_ (the apk that
   Robolectric reads), with R for the app and for each library package, and writes Robolectric's
   test_config.properties.
"""
import argparse
import fnmatch
import glob
import hashlib
import os
import re
import shutil
import subprocess
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, 'target')  # --target sets it
SRC = os.path.join(ROOT, 'src', 'main', 'java')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src', 'main', 'res')
ASSETS = os.path.join(ROOT, 'src', 'main', 'assets')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
PACKAGE = 'com.dranolio.diary'


def stage(included, excluded):
    out = os.path.join(TARGET, 'stage', 'java')
    shutil.rmtree(out, ignore_errors=True)
    for folder, _, files in os.walk(SRC):
        for name in files:
            full = os.path.join(folder, name)
            rel = os.path.relpath(full, SRC).replace(os.sep, '/')
            if any(fnmatch.fnmatch(rel, p) for p in included) and \
                    not any(fnmatch.fnmatch(rel, p) for p in excluded):
                dest = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(full, dest)


def unpack(kind, classes_dir):
    """Unpacks each AAR once; returns [(name, package, res folder)]."""
    libs = []
    for aar in sorted(glob.glob(os.path.join(TARGET, 'aars', kind, '*.aar'))):
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(TARGET, 'aar', name)
        done = os.path.join(classes_dir, 'META-INF', f'unpacked-{name}')
        if not os.path.exists(done):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            for jar in [os.path.join(dest, 'classes.jar')] + glob.glob(os.path.join(dest, 'libs', '*.jar')):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        z.extractall(classes_dir)
            fix_res(os.path.join(dest, 'res'), os.path.join(dest, 'res-aapt'))
            os.makedirs(os.path.dirname(done), exist_ok=True)
            open(done, 'w').close()
        with open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8') as f:
            package = re.search(r'package="([^"]+)"', f.read()).group(1)
        res = os.path.join(dest, 'res-aapt')
        libs.append((name, package, res if os.listdir(res) else None))
    return libs


MACRO = re.compile(r'<macro name="([^"]+)">(.*?)</macro>\s*', re.S)


def fix_res(src, out):
    """The seven changes aapt v1 needs in a library's res/ (see BUILD-NOTES)."""
    os.makedirs(out, exist_ok=True)
    if not os.path.isdir(src):
        return
    macros = {}
    for path in glob.glob(os.path.join(src, 'values*', '*.xml')):
        with open(path, encoding='utf-8') as f:
            macros.update(MACRO.findall(f.read()))
    for folder in os.listdir(src):
        if re.search(r'-v3\d(\b|-|$)', folder):
            continue
        os.makedirs(os.path.join(out, folder), exist_ok=True)
        for name in os.listdir(os.path.join(src, folder)):
            path = os.path.join(src, folder, name)
            if not name.endswith('.xml'):
                shutil.copy(path, os.path.join(out, folder, name))
                continue
            with open(path, encoding='utf-8') as f:
                text = f.read()
            text = MACRO.sub('', text)
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
            text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
            text = re.sub(r'<attr [^>]*name="android:[^>]*>',
                          lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                          r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            if folder.startswith('layout'):
                text = text.replace('"@id/', '"@+id/')
            with open(os.path.join(out, folder, name), 'w', encoding='utf-8') as f:
                f.write(text)


def lstar_apk():
    """A second -I apk that declares android:lStar (API 31), which androidx.core names."""
    apk = os.path.join(TARGET, 'aapt', 'lstar.apk')
    if os.path.exists(apk):
        return apk
    base = os.path.join(TARGET, 'aapt', 'lstar')
    os.makedirs(os.path.join(base, 'res', 'values'), exist_ok=True)
    with open(os.path.join(base, 'AndroidManifest.xml'), 'w') as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    with open(os.path.join(base, 'res', 'values', 'attrs.xml'), 'w') as f:
        f.write('<resources><attr name="lStar" format="float"/>'
                '<public type="attr" name="lStar" id="0x01010647"/></resources>\n')
    subprocess.run(['aapt', 'package', '-f', '-x', '-M', os.path.join(base, 'AndroidManifest.xml'),
                    '-S', os.path.join(base, 'res'), '-I', FRAMEWORK, '-F', apk], check=True)
    return apk


def inputs_stamp(paths):
    h = hashlib.sha256()
    for top in paths:
        for folder, _, files in os.walk(top):
            for name in sorted(files):
                p = os.path.join(folder, name)
                h.update(f'{p}:{os.path.getmtime(p)}\n'.encode())
    if os.path.isfile(MANIFEST):
        h.update(str(os.path.getmtime(MANIFEST)).encode())
    return h.hexdigest()


def link(libs):
    stamp_file = os.path.join(TARGET, 'aapt', 'stamp')
    stamp = inputs_stamp([APP_RES, ASSETS] + [r for _, _, r in libs if r])
    if os.path.exists(stamp_file) and open(stamp_file).read() == stamp:
        return
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', MANIFEST,
           '-I', FRAMEWORK, '-I', lstar_apk(), '-J', gen,
           '-F', os.path.join(TARGET, 'resources.ap_'),
           '--output-text-symbols', os.path.join(TARGET, 'aapt'),
           '--extra-packages', ':'.join(sorted({p for _, p, _ in libs if p != PACKAGE}))]
    if os.path.isdir(APP_RES):
        cmd += ['-S', APP_RES]
    for _, _, res in libs:
        if res:
            cmd += ['-S', res]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    run = subprocess.run(cmd, stderr=subprocess.PIPE, text=True)
    # aapt warns about the second -I apk's entry counts for each use of lStar: harmless, dropped.
    print(''.join(line for line in run.stderr.splitlines(True) if 'ResourceType W' not in line), end='')
    if run.returncode:
        raise SystemExit('aapt failed')
    with open(stamp_file, 'w') as f:
        f.write(stamp)


def main():
    global TARGET
    parser = argparse.ArgumentParser()
    parser.add_argument('--include', default='**')
    parser.add_argument('--exclude', default='')
    parser.add_argument('--target', default=TARGET)
    args = parser.parse_args()
    TARGET = args.target
    stage(args.include.split(), args.exclude.split())
    os.makedirs(os.path.join(TARGET, 'aapt'), exist_ok=True)
    libs = unpack('main', os.path.join(TARGET, 'classes'))
    unpack('test', os.path.join(TARGET, 'test-classes'))
    link(libs)
    config = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={MANIFEST}\n'
                f'android_resource_apk={os.path.join(TARGET, "resources.ap_")}\n'
                f'android_custom_package={PACKAGE}\n')


if __name__ == '__main__':
    main()
