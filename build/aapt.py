#!/usr/bin/env python3
"""Builds the app's resources with aapt, keeping the resource ids that the given R classes name.

Copies src/main/res to target/res, adds values/public.xml pinning every resource that res/ defines and
the given R files (src/main/java/**/R.java) name to its given id, then runs aapt: target/resources.ap_
and R for com.letv.kaka and every other package that has an R in the tree.
Usage: aapt.py FRAMEWORK_RES_APK
"""
import glob, os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

framework = sys.argv[1]
given = {}
packages = []
for path in glob.glob('src/main/java/**/R.java', recursive=True):
    text = open(path, encoding='utf-8').read()
    pkg = re.search(r'^package\s+([\w.]+);', text, re.M).group(1)
    if pkg != 'com.letv.kaka':
        packages.append(pkg)
    kind = None
    for line in text.splitlines():
        m = re.search(r'class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+);', line)
        if m and kind not in (None, 'styleable'):
            given[(kind, m.group(1))] = int(m.group(2), 0)
packages += ['com.letv.component.userlogin']

shutil.rmtree('target/res', ignore_errors=True)
shutil.copytree('src/main/res', 'target/res')
defined = set()
for path in glob.glob('target/res/*/*'):
    folder, name = path.split('/')[-2:]
    kind = folder.split('-')[0]
    if kind != 'values':
        defined.add((kind, os.path.splitext(name)[0].split('.')[0]))
        continue
    for item in ET.parse(path).getroot():
        kind = item.get('type') or {'string-array': 'array', 'integer-array': 'array',
                                    'declare-styleable': None}.get(item.tag, item.tag)
        if kind:
            defined.add((kind, item.get('name').replace('.', '_')))
            if kind == 'style':
                defined.add((kind, item.get('name')))
        if item.tag == 'declare-styleable':
            for attr in item.iter('attr'):
                defined.add(('attr', attr.get('name')))
with open('target/res/values/public.xml', 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (kind, name), rid in sorted(given.items()):
        if (kind, name) in defined:
            out.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, rid))
    out.write('</resources>\n')

shutil.rmtree('target/generated-sources/r', ignore_errors=True)
os.makedirs('target/generated-sources/r', exist_ok=True)
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay',
           '-M', 'src/main/AndroidManifest.xml', '-S', 'target/res', '-I', framework,
           '-J', 'target/generated-sources/r', '-F', 'target/resources.ap_',
           '--extra-packages', ':'.join(sorted(set(packages)))]
if os.path.isdir('src/main/assets'):
    command[3:3] = ['-A', 'src/main/assets']
status = subprocess.call(command)
# aapt writes a Manifest class for the declared permission: the tree holds its own.
# Each R moves to a folder of its own, so that the compiler's excludes of the given R files miss it.
for path in glob.glob('target/generated-sources/r/**/*.java', recursive=True):
    if path.endswith('/Manifest.java'):
        os.remove(path)
    elif '/aapt/' not in path:
        os.makedirs(os.path.dirname(path) + '/aapt', exist_ok=True)
        os.replace(path, os.path.dirname(path) + '/aapt/R.java')
sys.exit(status)
