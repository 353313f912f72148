#!/usr/bin/env python3
"""Flat dependency closure for Android libraries under plain Maven.

Why: AndroidX/Material/3rd-party POMs often (a) leave out <type>aar</type> (Maven then
asks for a .jar that does not exist), (b) use exact ranges like [2.4.1,2.4.1] that make
Maven fail with 'Could not resolve version conflict'. Gradle resolves both; Maven doesn't.
This walks the POMs itself (highest version wins, as Gradle does) and prints a flat list
g:a:v:type that the pom declares one by one, each with <exclusion>*:*</exclusion>.

usage: aarclosure.py [--pin g:a:v ...] [--skip g:a ...] [--align groupId ...] [--xml | --write-pom pom.xml] g:a:v ... [@argsfile]
  @argsfile  read more arguments from a file (whitespace separated, '#' starts a comment)
  --write-pom  replace the lines between '<!-- BEGIN android-deps' and '<!-- END android-deps -->' in that pom
  --pin    force a version (wins over everything)
  --skip   leave a module (and what only it brings) out
  --align  one version for every module of that group that is in the graph (the highest), like a BOM
POMs are read from ~/.m2/repository; missing ones are fetched with `mvn dependency:get`.
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET

M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'

class vkey:
    """Maven-like version order: 1.1.0-beta02 < 1.1.0 < 1.1.1."""
    def __init__(self, v):
        out = []
        for p in re.split(r'[.\-]', v):
            if p.isdigit(): out.append((1, int(p), 0))
            else:
                q = p.lower(); base = re.sub(r'\d+$', '', q); num = q[len(base):]
                if q in ('final', 'ga', 'release'): out.append((1, 0, 0)); continue
                rank = {'snapshot': -5, 'alpha': -4, 'a': -4, 'beta': -3, 'b': -3, 'rc': -2, 'cr': -2}.get(base, -1)
                out.append((0, rank, int(num) if num else 0))
        self.t = out
    def __gt__(self, o):
        n = max(len(self.t), len(o.t)); z = (1, 0, 0)
        return self.t + [z] * (n - len(self.t)) > o.t + [z] * (n - len(o.t))

def pompath(g, a, v): return os.path.join(M2, *g.split('.'), a, v, f'{a}-{v}.pom')

def fetch(g, a, v):
    r = subprocess.run(['mvn', '-q', 'dependency:get', f'-Dartifact={g}:{a}:{v}:pom', '-Dtransitive=false'],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)
    return os.path.exists(pompath(g, a, v))

_cache = {}
def load(g, a, v):
    k = (g, a, v)
    if k in _cache: return _cache[k]
    p = pompath(g, a, v)
    if not os.path.exists(p) and not fetch(g, a, v):
        _cache[k] = None; return None
    root = ET.parse(p).getroot()
    def t(el, name):
        x = el.find(NS + name)
        return x.text.strip() if x is not None and x.text else None
    props = {}
    par = root.find(NS + 'parent')
    parent = None
    if par is not None:
        parent = load(t(par, 'groupId'), t(par, 'artifactId'), t(par, 'version'))
        if parent: props.update(parent['props'])
    pr = root.find(NS + 'properties')
    if pr is not None:
        for c in pr: props[c.tag.replace(NS, '')] = (c.text or '').strip()
    props['project.version'] = v; props['project.groupId'] = g; props['version'] = v
    if parent: props['project.parent.version'] = parent['v']
    def sub(s):
        if s is None: return s
        for _ in range(5): s = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
        return s
    mgmt = dict(parent['mgmt']) if parent else {}
    own = {}   # Gradle-published constraints: this POM's own <dependencyManagement>
    dm = root.find(NS + 'dependencyManagement')
    if dm is not None:
        for d in dm.iter(NS + 'dependency'):
            if t(d, 'scope') == 'import' or t(d, 'type') == 'pom': continue
            k2 = (sub(t(d, 'groupId')), sub(t(d, 'artifactId'))); dv2 = sub(t(d, 'version'))
            if not dv2: continue
            dv2 = re.sub(r'^[\[(]([^,\])]*)[,\])].*$', r'\1', dv2)
            mgmt[k2] = dv2; own[k2] = dv2
    deps = []
    ds = root.find(NS + 'dependencies')
    for d in (ds if ds is not None else []):
        dg, da = sub(t(d, 'groupId')), sub(t(d, 'artifactId'))
        dv = sub(t(d, 'version')) or mgmt.get((dg, da))
        scope = t(d, 'scope') or 'compile'
        if scope not in ('compile', 'runtime') or t(d, 'optional') == 'true' or not dv: continue
        dv = re.sub(r'^[\[(]([^,\])]*)[,\])].*$', r'\1', dv)   # [x,x] or [x,) -> x
        deps.append((dg, da, dv, t(d, 'type')))
    info = {'v': v, 'props': props, 'mgmt': mgmt, 'deps': deps, 'packaging': sub(t(root, 'packaging')) or 'jar', 'own': own}
    _cache[k] = info
    return info

def main(argv):
    pins, skip, tops, xml, align, write_pom = {}, set(), [], False, set(), None
    args = []
    for x in argv:
        if x.startswith('@'):
            for line in open(x[1:]): args += line.split('#')[0].split()
        else: args.append(x)
    it = iter(args)
    for x in it:
        if x == '--pin': g, a, v = next(it).split(':'); pins[(g, a)] = v
        elif x == '--skip': skip.add(tuple(next(it).split(':')))
        elif x == '--xml': xml = True
        elif x == '--write-pom': write_pom = next(it); xml = True
        elif x == '--align': align.add(next(it))
        else: tops.append(tuple(x.split(':')[:3]))
    chosen = {(g, a): v for g, a, v in tops}
    chosen.update(pins)
    while True:
        seen, order, want = set(), [], dict(chosen)
        stack = [(g, a) for g, a, _ in tops]
        while stack:
            ga = stack.pop(0)
            if ga in seen or ga in skip: continue
            seen.add(ga); order.append(ga)
            info = load(ga[0], ga[1], want[ga])
            if info is None: print(f'# MISSING POM {ga[0]}:{ga[1]}:{want[ga]}', file=sys.stderr); continue
            for dg, da, dv, _ in info['deps']:
                if (dg, da) in skip: continue
                if (dg, da) in pins: dv = pins[(dg, da)]
                cur = want.get((dg, da))
                if cur is None or ((dg, da) not in pins and vkey(dv) > vkey(cur)): want[(dg, da)] = dv
                stack.append((dg, da))
        for ga in list(seen):          # constraints raise versions of modules already in the graph
            info = load(ga[0], ga[1], want[ga])
            for cga, cv in (info['own'] if info else {}).items():
                if cga in want and cga in seen and cga not in pins and vkey(cv) > vkey(want[cga]): want[cga] = cv
        for grp in align:
            mods = [ga for ga in seen if ga[0] == grp and ga not in pins]
            if mods:
                top = mods[0]
                for ga in mods:
                    if vkey(want[ga]) > vkey(want[top]): top = ga
                for ga in mods: want[ga] = want[top]
        if want == chosen: break
        chosen = want
    missing = [f'{g}:{a}:{chosen[(g, a)]}' for g, a in order if load(g, a, chosen[(g, a)]) is None]
    if missing: sys.exit('not served (no POM): ' + ' '.join(missing))
    lines = []
    for g, a in order:
        v = chosen[(g, a)]; info = load(g, a, v)
        typ = 'aar' if info and info['packaging'] == 'aar' else ('pom' if info and info['packaging'] == 'pom' else 'jar')
        if xml:
            t = '' if typ == 'jar' else f'<type>{typ}</type>'
            lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
        else:
            lines.append(f'{g}:{a}:{v}:{typ}')
    if write_pom:
        pom = open(write_pom).read()
        b = pom.index('<!-- BEGIN android-deps'); b = pom.index('\n', b) + 1
        e = pom.rindex('\n', 0, pom.index('<!-- END android-deps -->')) + 1
        open(write_pom, 'w').write(pom[:b] + '\n'.join(lines) + '\n' + pom[e:])
        print(f'{write_pom}: {len(lines)} dependencies written', file=sys.stderr)
    else:
        print('\n'.join(lines))

main(sys.argv[1:])
