/*
 * Stand-in for the app's web service, for tests and local runs.
 * A small HTTP server (JDK HttpServer + Gson) that keeps its state in memory, seeded from
 * stubs/servicio/datos.json (dates there are relative to today: "dias": -30 = 30 days ago),
 * and computes every answer from that state.
 * Protocol: POST http://127.0.0.1:PORT/<op>, form-urlencoded UTF-8 body, JSON answer (status 200;
 * unknown op -> 404). All values are strings except "ok" (boolean).
 * Run: java -cp <classes>:<gson.jar> stub.ServicioStub [port]   (default 18765, from the project root)
 */
package stub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.*;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ServicioStub {
    public static class Usuario { public int id; public String usuario, clave, permiso; }
    public static class Cobro { public int idcobro, idusuario; public String nombrecobro; }
    public static class Cliente {
        public int id, idusuario; public String dni, nombre, direccion, telefono, detalle; public double montomaximo;
    }
    public static class Compra {
        public int idcompra, idusuario, idcliente, cobro, secuencia, tiempo;
        public String fecha, nota, fechacancelacion; // fechacancelacion null while active
        public double valorcompra, totalcompra, saldo;
        Integer dias, diascancelacion; // seed only
    }
    public static class Abono {
        public int idabono, idcompra; public String fecha; public double valor, saldoanterior; public boolean liquidado;
        Integer dias;
    }
    public static class Autorizacion {
        public int idcliente; public double monto; public String fecha; public boolean usada;
        Integer dias;
    }
    /** Everything the service holds. Synchronize on this object when changing it from outside. */
    public static class Datos {
        public List<Usuario> usuarios = new ArrayList<>();
        public List<Cobro> cobros = new ArrayList<>();
        public List<Cliente> clientes = new ArrayList<>();
        public List<Compra> compras = new ArrayList<>();
        public List<Abono> abonos = new ArrayList<>();
        public List<Autorizacion> autorizaciones = new ArrayList<>();
    }

    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    public final Datos datos;
    public final int puerto;
    private final HttpServer server;
    private final ExecutorService pool;

    public static ServicioStub iniciar(int puerto) {
        try { return new ServicioStub(puerto); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private ServicioStub(int p) throws IOException {
        datos = cargar();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", p), 0);
        pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "servicio-stub"); t.setDaemon(true); return t; });
        server.setExecutor(pool);
        server.createContext("/", this::atender);
        server.start();
        puerto = server.getAddress().getPort();
    }

    public void detener() { server.stop(0); pool.shutdownNow(); }

    public static void main(String[] a) throws Exception {
        ServicioStub s = iniciar(a.length > 0 ? Integer.parseInt(a[0]) : 18765);
        System.out.println("ServicioStub escuchando en http://127.0.0.1:" + s.puerto);
        Thread.currentThread().join();
    }

    static Datos cargar() throws IOException {
        Datos d;
        try (Reader r = Files.newBufferedReader(Path.of("stubs/servicio/datos.json"), UTF_8)) { d = G.fromJson(r, Datos.class); }
        LocalDate h = LocalDate.now();
        for (Compra c : d.compras) {
            if (c.dias != null) c.fecha = h.plusDays(c.dias).toString();
            if (c.diascancelacion != null) c.fechacancelacion = h.plusDays(c.diascancelacion).toString();
            if (c.nota == null) c.nota = "";
        }
        for (Abono b : d.abonos) if (b.dias != null) b.fecha = h.plusDays(b.dias).toString();
        for (Autorizacion z : d.autorizaciones) if (z.dias != null) z.fecha = h.plusDays(z.dias).toString();
        return d;
    }

    // ---------- HTTP ----------
    private void atender(HttpExchange ex) throws IOException {
        int code = 200; JsonElement res;
        try {
            String op = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
            synchronized (datos) {
                try { res = op(op, p); } catch (RuntimeException e) { res = r(false, "Datos inválidos"); }
            }
            if (res == null) { code = 404; res = r(false, "Operación desconocida: " + op); }
        } catch (Exception e) { code = 500; res = r(false, "Error: " + e); }
        byte[] b = G.toJson(res).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    // ---------- helpers ----------
    static String m(double v) { return String.format(Locale.ENGLISH, "%.2f", v); }
    static String w(double v) { return Long.toString(Math.round(v)); }
    static double r2(double v) { return Math.round(v * 100) / 100.0; }
    static Integer ni(String s) { try { return Integer.valueOf(s.trim()); } catch (RuntimeException e) { return null; } }
    static int i(Map<String, String> p, String k) { Integer v = ni(p.get(k)); return v == null ? -1 : v; }
    static double d(Map<String, String> p, String k) {
        try { return Double.parseDouble(p.get(k).trim().replace(',', '.')); } catch (RuntimeException e) { return Double.NaN; }
    }
    static boolean has(String s, String t) { return s != null && s.toLowerCase().contains(t); }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Boolean b) j.addProperty((String) kv[i], b);
            else j.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
        }
        return j;
    }
    static JsonObject r(boolean ok, String msg, Object... extra) {
        JsonObject j = o("ok", ok, "mensaje", msg);
        o(extra).entrySet().forEach(e -> j.add(e.getKey(), e.getValue()));
        return j;
    }

    Usuario usr(int id) { for (Usuario u : datos.usuarios) if (u.id == id) return u; return null; }
    Cliente cli(int id) { for (Cliente k : datos.clientes) if (k.id == id) return k; return null; }
    Compra compra(int id) { for (Compra c : datos.compras) if (c.idcompra == id) return c; return null; }
    String nombreCobro(int id) { for (Cobro c : datos.cobros) if (c.idcobro == id) return c.nombrecobro; return ""; }

    List<Compra> activas(int u) {
        List<Compra> l = new ArrayList<>();
        for (Compra c : datos.compras) if (c.idusuario == u && c.saldo > 0) l.add(c);
        l.sort(Comparator.comparingInt(c -> c.secuencia));
        return l;
    }
    List<Abono> abonos(int idcompra) {
        List<Abono> l = new ArrayList<>();
        for (Abono b : datos.abonos) if (b.idcompra == idcompra) l.add(b);
        l.sort(Comparator.comparing((Abono b) -> b.fecha).thenComparingInt(b -> b.idabono));
        return l;
    }
    Abono ult(Compra c) { List<Abono> l = abonos(c.idcompra); return l.isEmpty() ? null : l.get(l.size() - 1); }
    double pagado(Compra c) { double s = 0; for (Abono b : abonos(c.idcompra)) s += b.valor; return s; }
    static String fven(Compra c) { return LocalDate.parse(c.fecha).plusDays(c.tiempo).toString(); }
    static long vence(Compra c) { return ChronoUnit.DAYS.between(LocalDate.parse(c.fecha).plusDays(c.tiempo), LocalDate.now()); }
    static double cuota(Compra c) { return c.tiempo == 0 ? c.totalcompra : c.totalcompra / c.tiempo; }

    double maximo(Cliente k) {
        Autorizacion a = null;
        for (Autorizacion z : datos.autorizaciones)
            if (z.idcliente == k.id && !z.usada && (a == null || z.fecha.compareTo(a.fecha) >= 0)) a = z;
        if (a != null) return a.monto;
        for (Compra c : datos.compras) if (c.idcliente == k.id && c.saldo > 0) return 0;
        return k.montomaximo;
    }
    JsonObject cj(Cliente k) {
        return o("id", k.id, "dni", k.dni, "nombre", k.nombre, "direccion", k.direccion, "telefono", k.telefono,
                "detalle", k.detalle, "montomaximo", w(maximo(k)));
    }
    JsonObject cr(String msg, Cliente k) { return r(true, msg, "id", k.id, "dni", k.dni, "nombre", k.nombre, "montomaximo", w(maximo(k))); }

    List<Cliente> clientes(int u, String t) {
        List<Cliente> l = new ArrayList<>();
        String q = t == null ? null : t.trim().toLowerCase();
        for (Cliente k : datos.clientes)
            if (k.idusuario == u && (q == null || has(k.dni, q) || has(k.nombre, q))) l.add(k);
        l.sort(Comparator.comparing((Cliente k) -> k.nombre == null ? "" : k.nombre));
        return l;
    }
    JsonArray resumen(int u, String t) {
        JsonArray a = new JsonArray();
        String q = t == null ? null : t.trim().toLowerCase();
        for (Compra c : activas(u)) {
            Cliente k = cli(c.idcliente);
            if (q == null || has(k.dni, q) || has(k.nombre, q))
                a.add(o("idcompra", c.idcompra, "idcliente", k.id, "dni", k.dni, "nombrecliente", k.nombre, "direccion", k.direccion,
                        "telefono", k.telefono, "secuencia", c.secuencia, "nombrecobro", nombreCobro(c.cobro), "saldo", m(c.saldo)));
        }
        return a;
    }

    // ---------- operations ----------
    JsonElement op(String op, Map<String, String> p) {
        Datos D = datos;
        String hoy = LocalDate.now().toString();
        int u = i(p, "idusuario");
        String texto = p.getOrDefault("texto", "");
        JsonArray a = new JsonArray();
        switch (op) {
            case "login" -> {
                for (Usuario x : D.usuarios)
                    if (x.usuario.equals(p.get("usuario")) && x.clave.equals(p.get("clave"))) return o("id", x.id, "usuario", x.usuario);
                return new JsonObject();
            }
            case "cambiarClave" -> {
                Usuario x = usr(u);
                if (x == null) for (Usuario y : D.usuarios) if (y.usuario.equals(p.get("usuario"))) x = y;
                if (x == null || !x.clave.equals(p.get("clave"))) return r(false, "Clave actual incorrecta");
                String n = p.getOrDefault("nuevaclave", "");
                if (n.isEmpty()) return r(false, "Clave nueva inválida");
                x.clave = n;
                return r(true, "Clave actualizada");
            }
            case "getResumenCompra" -> { return resumen(u, null); }
            case "buscarClientesCompras" -> { return resumen(u, texto); }
            case "getResumenAbono" -> {
                for (Compra c : activas(u)) {
                    Cliente k = cli(c.idcliente); Abono b = ult(c);
                    a.add(o("idcompra", c.idcompra, "salctual", m(c.saldo), "cuota", m(cuota(c)), "nuevsaldo", m(c.saldo),
                            "vence", vence(c), "valcompra", m(c.valorcompra), "dias", c.tiempo, "fecha", c.fecha,
                            "detalle", k.detalle, "telefono", k.telefono, "ultabono", b == null ? "0" : m(b.valor),
                            "ultfechaabono", b == null ? "" : b.fecha, "fechvencimiento", fven(c), "nota", c.nota));
                }
                return a;
            }
            case "getAbonosSinLiquidar" -> {
                Set<Integer> s = new TreeSet<>();
                for (Abono b : D.abonos) {
                    Compra c = compra(b.idcompra);
                    if (!b.liquidado && c != null && c.idusuario == i(p, "id")) s.add(c.idcliente);
                }
                for (int x : s) a.add(o("id", x));
                return a;
            }
            case "registrarAbono" -> {
                Compra c = compra(i(p, "idcompra"));
                if (c == null) return r(false, "Compra no encontrada");
                double v = d(p, "abono");
                if (!(v > 0) || c.saldo <= 0 || v > c.saldo + 0.005) return r(false, "Monto inválido");
                v = Math.min(v, c.saldo);
                Abono b = new Abono();
                b.idabono = D.abonos.stream().mapToInt(x -> x.idabono).max().orElse(0) + 1;
                b.idcompra = c.idcompra; b.fecha = hoy; b.valor = v; b.saldoanterior = c.saldo;
                D.abonos.add(b);
                c.saldo = r2(c.saldo - v);
                if (c.saldo >= 0.005) return r(true, "Abono registrado");
                c.saldo = 0; c.fechacancelacion = hoy;
                int s = c.secuencia; c.secuencia = 0;
                for (Compra x : activas(c.idusuario)) if (x.secuencia > s) x.secuencia--;
                return r(true, "Compra cancelada");
            }
            case "RegistrarNota" -> {
                Compra c = compra(i(p, "idcompra"));
                if (c == null) return r(false, "Compra no encontrada");
                c.nota = p.getOrDefault("nota", "");
                return r(true, "Nota registrada");
            }
            case "getDetAbono" -> {
                for (Abono b : abonos(i(p, "idcompra"))) a.add(o("fecha", b.fecha, "valor", m(b.valor), "saldoanterior", m(b.saldoanterior)));
                return a;
            }
            case "getListadoAbonos" -> {
                for (Abono b : D.abonos) {
                    Compra c = compra(b.idcompra);
                    if (hoy.equals(b.fecha) && c != null && c.idusuario == u)
                        a.add(o("nombrecliente", cli(c.idcliente).nombre, "fecha", b.fecha, "valor", m(b.valor), "saldo", m(b.saldoanterior - b.valor)));
                }
                return a;
            }
            case "getListadoCompras" -> {
                for (Compra c : D.compras)
                    if (c.idusuario == u && hoy.equals(c.fecha))
                        a.add(o("nombrecliente", cli(c.idcliente).nombre, "fecha", c.fecha, "vence", fven(c), "valor", m(c.valorcompra)));
                return a;
            }
            case "getListadoFaltantes" -> {
                for (Compra c : activas(u))
                    if (abonos(c.idcompra).stream().noneMatch(b -> hoy.equals(b.fecha)))
                        a.add(o("nombrecliente", cli(c.idcliente).nombre, "fecha", c.fecha, "vence", fven(c), "valor", m(cuota(c))));
                return a;
            }
            case "getListadoMorosos" -> {
                List<Compra> l = new ArrayList<>(activas(u));
                l.removeIf(c -> vence(c) <= 0);
                l.sort(Comparator.comparingLong(c -> -vence(c)));
                for (Compra c : l) {
                    Cliente k = cli(c.idcliente);
                    a.add(o("dni", k.dni, "nombre", k.nombre, "saldoactual", m(c.saldo), "atrasos", vence(c)));
                }
                return a;
            }
            case "getListadoCanceladas" -> {
                List<Compra> l = new ArrayList<>();
                for (Compra c : D.compras) if (c.idusuario == u && c.saldo <= 0) l.add(c);
                l.sort(Comparator.comparing((Compra c) -> c.fechacancelacion == null ? "" : c.fechacancelacion).reversed());
                for (Compra c : l) {
                    Cliente k = cli(c.idcliente);
                    a.add(o("dnicliente", k.dni, "nombrecliente", k.nombre, "fechacompra", c.fecha, "valorabono", m(pagado(c)),
                            "valorcompra", m(c.valorcompra), "cobro", nombreCobro(c.cobro)));
                }
                return a;
            }
            case "getCobro" -> {
                for (Cobro c : D.cobros)
                    if (c.idusuario == i(p, "id")) a.add(o("idcobro", c.idcobro, "nombrecobro", c.nombrecobro, "idusuario", c.idusuario));
                return a;
            }
            case "getTotalAbonoCompras" -> {
                int cb = i(p, "id"); double ta = 0, tc = 0;
                for (Abono b : D.abonos) { Compra c = compra(b.idcompra); if (hoy.equals(b.fecha) && c != null && c.cobro == cb) ta += b.valor; }
                for (Compra c : D.compras) if (c.cobro == cb && hoy.equals(c.fecha)) tc += c.valorcompra;
                return o("ok", true, "totalabonos", m(ta), "totalcompras", m(tc));
            }
            case "getClienteDni", "getClienteDni_AutoCompra" -> {
                for (Cliente k : D.clientes)
                    if (texto.trim().equals(k.dni) && (!p.containsKey("idusuario") || k.idusuario == u)) return cj(k);
                return new JsonObject();
            }
            case "getClientes", "buscarClientes" -> {
                for (Cliente k : clientes(u, op.equals("getClientes") ? null : texto)) a.add(cj(k));
                return a;
            }
            case "listarhistorialClientes" -> {
                for (Cliente k : clientes(u, texto)) a.add(o("idcliente", k.id, "dni", k.dni, "nombre", k.nombre));
                return a;
            }
            case "registrarCliente", "registrarClienteCompras", "registrarClienteCompras_autcompra" -> {
                String dni = p.getOrDefault("dni", "").trim();
                for (Cliente k : D.clientes) if (k.idusuario == u && dni.equals(k.dni)) return r(false, "DNI ya registrado");
                Cliente k = new Cliente();
                k.id = D.clientes.stream().mapToInt(x -> x.id).max().orElse(0) + 1;
                k.idusuario = u; k.dni = dni; k.nombre = p.getOrDefault("nombre", ""); k.direccion = p.getOrDefault("direccion", "");
                k.telefono = p.getOrDefault("telefono", ""); k.detalle = p.getOrDefault("detalle", ""); k.montomaximo = 1000;
                D.clientes.add(k);
                return cr("Cliente registrado", k);
            }
            case "actualizarCliente", "actualizarCliente_autcompra", "actualizarClienteComp" -> {
                Cliente k = cli(i(p, "id"));
                if (k == null) return r(false, "Cliente no encontrado");
                String dni = p.containsKey("dni") ? p.get("dni").trim() : null;
                if (dni != null) for (Cliente x : D.clientes)
                    if (x != k && x.idusuario == k.idusuario && dni.equals(x.dni)) return r(false, "DNI ya registrado");
                if (dni != null) k.dni = dni;
                if (p.containsKey("nombre")) k.nombre = p.get("nombre");
                if (p.containsKey("direccion")) k.direccion = p.get("direccion");
                if (p.containsKey("telefono")) k.telefono = p.get("telefono");
                if (p.containsKey("detalle")) k.detalle = p.get("detalle");
                return cr("Cliente actualizado", k);
            }
            case "registrarCompras" -> {
                Cliente k = cli(i(p, "idcliente"));
                if (k == null) return r(false, "Cliente no encontrado");
                double v = d(p, "valorcompra"), tot = d(p, "totalcompra");
                int tm = i(p, "tiempo");
                if (!(v > 0) || !(tot > 0) || tm < 0) return r(false, "Monto inválido");
                double mx = maximo(k);
                if (v > mx + 1e-9) return r(false, "Monto máximo: " + w(mx));
                int us = p.containsKey("idusuario") ? u : k.idusuario;
                List<Compra> act = activas(us);
                Integer sq = ni(p.getOrDefault("secuencia", ""));
                int s = sq == null ? act.size() + 1 : Math.max(1, Math.min(sq, act.size() + 1));
                for (Compra x : act) if (x.secuencia >= s) x.secuencia++;
                Compra c = new Compra();
                c.idcompra = D.compras.stream().mapToInt(x -> x.idcompra).max().orElse(0) + 1;
                c.idusuario = us; c.idcliente = k.id; c.cobro = i(p, "cobro"); c.secuencia = s; c.fecha = hoy;
                c.valorcompra = v; c.totalcompra = tot; c.tiempo = tm; c.saldo = tot; c.nota = "";
                D.compras.add(c);
                for (Autorizacion z : D.autorizaciones) if (z.idcliente == k.id) z.usada = true;
                return r(true, "Compra registrada", "idcompra", c.idcompra);
            }
            case "getRuta" -> {
                for (Compra c : activas(u)) {
                    Cliente k = cli(c.idcliente);
                    a.add(o("idcompra", c.idcompra, "dni", k.dni, "nombrecompleto", k.nombre, "secuencia", c.secuencia, "saldo", m(c.saldo)));
                }
                return a;
            }
            case "ordenarRuta" -> {
                Map<Compra, Integer> pos = new LinkedHashMap<>();
                for (JsonElement e : JsonParser.parseString(texto.isBlank() ? "[]" : texto).getAsJsonArray()) {
                    String[] s = e.getAsJsonObject().get("idcomprasecuencia").getAsString().split("-");
                    Compra c = compra(Integer.parseInt(s[0].trim()));
                    if (c != null && c.saldo > 0) pos.put(c, Integer.parseInt(s[1].trim()));
                }
                Set<Integer> usuarios = new HashSet<>();
                pos.forEach((c, s) -> { c.secuencia = s; usuarios.add(c.idusuario); });
                for (int x : usuarios) { // keep 1..n contiguous; on ties the positions just given win
                    List<Compra> l = activas(x);
                    l.sort(Comparator.comparingInt((Compra c) -> c.secuencia).thenComparingInt(c -> pos.containsKey(c) ? 0 : 1));
                    for (int j = 0; j < l.size(); j++) l.get(j).secuencia = j + 1;
                }
                return r(true, "Ruta ordenada");
            }
            case "registrarAutorizaCompras" -> {
                Cliente k = cli(i(p, "id"));
                if (k == null) return r(false, "Cliente no encontrado");
                double v = d(p, "montomaximo");
                if (!(v > 0)) return r(false, "Monto inválido");
                Autorizacion z = new Autorizacion();
                z.idcliente = k.id; z.monto = v; z.fecha = hoy;
                D.autorizaciones.add(z);
                return r(true, "Autorización registrada");
            }
            case "listarAutorizacionesCompras" -> {
                Integer cb = ni(texto);
                List<Autorizacion> l = new ArrayList<>(D.autorizaciones);
                Collections.reverse(l);
                l.sort(Comparator.comparing((Autorizacion z) -> z.fecha).reversed());
                for (Autorizacion z : l) {
                    Cliente k = cli(z.idcliente);
                    if (k == null || k.idusuario != u) continue;
                    if (cb != null && D.compras.stream().noneMatch(c -> c.idcliente == k.id && c.cobro == cb)) continue;
                    a.add(o("dni", k.dni, "nombre", k.nombre, "fecha", z.fecha, "monto", w(z.monto)));
                }
                return a;
            }
            case "registrarAutorizaImprimir" -> {
                Usuario x = usr(i(p, "id"));
                if (x == null) return o("valor", "0");
                if (!"3".equals(x.permiso)) x.permiso = "1";
                return o("valor", x.permiso);
            }
            case "desactivarAutorizaImprimir" -> {
                Usuario x = usr(i(p, "id"));
                if (x == null) return r(false, "Usuario no encontrado");
                x.permiso = "0";
                return r(true, "Autorización desactivada");
            }
            case "getSaldosCobrador" -> {
                for (Compra c : activas(i(p, "id"))) {
                    Cliente k = cli(c.idcliente); Abono b = ult(c);
                    long val = Math.round(c.totalcompra), ab = Math.round(pagado(c));
                    a.add(o("numero", c.secuencia, "fecha", c.fecha, "cliente", k.nombre, "valor", val, "abonos", ab, "saldo", val - ab,
                            "atrasos", vence(c), "ultimoabono", b == null ? "" : b.fecha, "ultimovalor", b == null ? "0" : m(b.valor),
                            "fechavence", fven(c), "direccion", k.direccion, "telefono", k.telefono, "detalles", k.detalle, "tiempo", c.tiempo));
                }
                return a;
            }
            case "getDetalleHistorialCliente" -> {
                Cliente k = cli(i(p, "id"));
                if (k == null) return a;
                List<Compra> l = new ArrayList<>();
                for (Compra c : D.compras) if (c.idcliente == k.id) l.add(c);
                l.sort(Comparator.comparing((Compra c) -> c.fecha).thenComparingInt(c -> c.idcompra));
                for (Compra c : l)
                    a.add(o("idcliente", k.id, "dni", k.dni, "nombre", k.nombre, "fechacompra", c.fecha, "saldo", m(c.saldo),
                            "atrazos", c.saldo > 0 ? vence(c) : 0, "cobro", nombreCobro(c.cobro), "valor", m(c.valorcompra)));
                return a;
            }
            default -> { return null; }
        }
    }
}
